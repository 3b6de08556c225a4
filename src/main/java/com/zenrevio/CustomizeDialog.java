/*
 * Shows a search dialog in which typing into a text field refreshes a suggestion list, with the
 * refresh handed to Password, Airport or TravelGroup depending on which screen field the dialog
 * was opened for. showdialog must run before the dialog is shown, since it inflates the layout,
 * binds the views and attaches the listeners. The field being served is kept in the static
 * temptext and compared by reference to static fields of other classes, so one value steers both
 * the text watcher and the location button.
 */
package com.zenrevio;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbera.airport.pt.R;

import java.util.ArrayList;

public class CustomizeDialog extends Dialog {
	
	public TextView customdialogtitle;
	public ListView listview;
	public static EditText textViewfrom;
	/**
	 * Set by showdialog; being static, a later dialog overwrites it, and the listeners read this
	 * shared value rather than a per-dialog copy.
	 */
	public static TextView temptext;
	public AutoCompleteTextView textViewtemp;
	public static ArrayAdapter<String> adapter;
	public static ArrayAdapter<String> aCA;
	 public ArrayList<String> arrayList = new ArrayList<String>();
	 public String type;
	 public  TextView nonetwork;
	 public static   ProgressBar titleProgressBar;
		 public static TextView footer_auto;
		 ImageButton gps;



    /**
     * Constructor for Dialog
     * 
     * @param context
     *            - indicates the context from which the dialog has been
     *            intitiallized
     */
    public CustomizeDialog(Context context) {
        super(context);
    }

   
    @Override
	protected void onStop() {
		super.onStop();
	}

   
   

	/**
	 * Each keystroke builds a new helper and passes it the current text, the shared aCA adapter,
	 * the list, the opened field and the list type; the default-airport and residence-country
	 * fields go to Password, the Airport field to Airport, and any other field falls through to
	 * TravelGroup.
	 */
	final TextWatcher textWacther = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// Called when text changed
			
			if(temptext==SettingsActivity.defaultairport||temptext==SettingsActivity.country_residence)
			{
				
				Password passwordobj = new Password();
				passwordobj.updateAdapter(s, aCA,
						listview,temptext,type);
			}
			else if (temptext == Airport.airport) {
			
				
			
				Airport apobj = new Airport();
				apobj.updateAdapter(s, aCA,
						listview,temptext,type);
				
				
			} else {
				TravelGroup travelgroupobj = new TravelGroup();
				travelgroupobj.updateAdapter(s, aCA,
						listview,temptext,type);
				

			}

		}

	};

    /**
     * @Method - if there is any active Internet connection in the device
     * @return true or false
     */
    public boolean isOnline() {
        // With no active network getActiveNetworkInfo gives null, so the result is false; a
        // network that is still connecting already counts as online.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

   
    /**
     * @method - to initallize the dialog box
     * @param temptextview
     *            - the text view the dialog is opened for
     * @param txttitle
     *            - Dialog title
     * @param type
     *            - list type, e.g. "countries"
     */
    public void showdialog(TextView temptextview, String txttitle, String type) {
    	temptext = temptextview;
    	// requestWindowFeature has to run before setContentView, so these two calls must stay in
    	// this order.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.autocomplete_view);
    	gps=(ImageButton)findViewById(R.id.gps);
    	titleProgressBar =(ProgressBar)findViewById(R.id.leadProgressBar);
    	titleProgressBar.setVisibility(View.GONE);
    	customdialogtitle = (TextView) findViewById(R.id.customdialogtitle);
    	customdialogtitle.setText(txttitle);
    	listview = (ListView) findViewById(R.id.autocompletelist);
        textViewfrom = (EditText) findViewById(R.id.autocompleteFr);
        footer_auto=(TextView)findViewById(R.id.footer_auto);
        nonetwork=(TextView)findViewById(R.id.nonetwork);
        // Without a connection only the offline country list can be used
        if (!isOnline()&&!type.equals("countries")) {					
			// For example, type "airports" while offline hides the input and leaves no watcher,
			// adapter or location handler attached, while "countries" offline skips this branch; a
			// null type makes equals throw.
			nonetwork.setVisibility(View.VISIBLE);
			textViewfrom.setVisibility(View.GONE);}

        else{
        	
        nonetwork.setVisibility(View.GONE);
        
        // type is stored only here, so the listeners use the value from the latest setup that
        // reached this branch.
        this.type=type;
        String[] mString = new String[]{};
        // The location button sends the refresh to Airport for the Airport field and to
        // TravelGroup for every other field; there is no Password case here.
        gps.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (temptext == Airport.airport) {
					
					
					Airport apobj = new Airport();
					apobj.gpsupdateAdapter( aCA,
							listview,temptext,CustomizeDialog.this.type);
					
					
				 }
				else 
				{
					TravelGroup travelgroupobj = new TravelGroup();
					travelgroupobj.gpsupdateAdapter(aCA,
							listview,temptext,CustomizeDialog.this.type);
				}
				
			}
		});
        
        // The adapter starts empty and takes its context from Airport.ap or TravelGroup.group,
        // chosen by the same field test.
        if (temptext == Airport.airport) {
			
			
			adapter = new ArrayAdapter<String>(Airport.ap,
    				R.layout.list_item, mString);
			
			
  		 } else {
  			adapter = new ArrayAdapter<String>(TravelGroup.group,
    				R.layout.list_item, mString);

  		 }    
       // With notify-on-change off, edits to this adapter don't redraw attached views until
       // notifyDataSetChanged is called.
       adapter.setNotifyOnChange(false);
        textViewfrom.addTextChangedListener(textWacther);
        
        textViewfrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
   		
   		
   				public void onFocusChange(View v, boolean hasFocus) {

					if(hasFocus) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				}
		});
        
        textViewfrom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;

				// On the done action, or an id equal to IME_MASK_ACTION, the keyboard is toggled
				// and the window set to keep it hidden; returning true marks the action consumed
				// so no default handling follows.
				if ((actionId == EditorInfo.IME_ACTION_DONE)
						|| (actionId == EditorInfo.IME_MASK_ACTION)) {
					
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					getWindow().setSoftInputMode(
						    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					handled = true;
				}
				
				return handled;
			}
		});
    
	}
		
	}
    
	

}
