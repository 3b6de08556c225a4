/*
 * Shows a searchable, alphabetically sectioned list of airline phone contacts read from a local
 * database table chosen by the saved region, inside a flipper owned by PhoneGroup. onCreate
 * applies the saved language, builds the views, creates or opens the database, and then starts
 * AsyncLoadData, which loads the cursor, records the first-letter section starts and installs the
 * adapter. Typing in the search bar swaps in a filtered cursor and rebuilds the sections and
 * adapter the same way. The cursor, the section positions and the last seen letter are fields
 * shared by the loader, the adapter and the row-tap popup. PhoneGroup.phonegroup must already be
 * set, because it supplies the context and the flipper.
 */
package com.zenrevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenrevio.utils.Utils;
import com.ralbera.airport.pt.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class PhoneFlightActivity extends ListActivity implements FilterQueryProvider {
	
	/**
	 * Request code passed when opening a row's web page, status or check-in link in Webview.
	 */
	protected static final int CONTEXT_CLICK_ME = 1;
	static final int DIALOG_NO_NETWORK = 3;
	public QuickAction qa;
	public Cursor contactsCursor = null;
	/**
	 * Static so that PhoneGroup.setprevvalues can write a saved search into it; it holds the bar
	 * of the most recently built instance.
	 */
	public static EditText searchbar;
	public DataBaseHelper myDbHelper;
	private Button phonehotelstab, phonecarstab, phoneagenciestab;
	/**
	 * Row indices at which a new first letter starts, filled by findheaders; it has room for 26
	 * starts, and totalcount says how many are used.
	 */
	public int[] headerpositions;
	public int totalcount;
	public SharedPreferences myPrefs;
	public TabviewApplication application;
	/**
	 * Upper-cased first letter of the last row findheaders examined; a row opens a new section
	 * only when its letter differs from this.
	 */
	public char aChar;
	// The kind of rows listed; each sibling list sets its own.
	protected String type = "airline";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences supply the UI language ("default_language_code") and the region that picks
		// the table.
		myPrefs = getSharedPreferences("preference", MODE_PRIVATE);
		// Locale
	    Resources res = getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
	    Configuration conf = res.getConfiguration();
	    // The stored code is lower-cased, so "PT" becomes "pt"; with no value stored the list is
	    // shown in English.
	    conf.locale = new Locale(myPrefs.getString("default_language_code", "en").toLowerCase());
	    res.updateConfiguration(conf, dm);
	    // Runs after the configuration update, so the inflated layout uses the chosen language.
	    setviews();
		// Placeholder that no title starts with, so the first row always opens a section
		aChar = '\u2211'; 
		myDbHelper = new DataBaseHelper(PhoneGroup.phonegroup);
		// The database is copied in only while the "database_set" key is absent; a failed copy
		// becomes an Error that stops the app.
		if (!myPrefs.contains("database_set")) {
			try { 	 myDbHelper.createDataBase();
				 }
				 catch (IOException ioe) {throw new Error("Unable to create database");}
		}
		try 
		{
			myDbHelper.openDataBase();
		}
		catch(SQLException sqle)
		{
			throw sqle;
		}
		contactsCursor = null;
		// Load the phone list from the database in the background.
		new AsyncLoadData().execute(new String[0][]);
		
	}
	/** Sets the list's layout, its search bar and the buttons to the other lists. */
	protected void setviews()
	{
	    setContentView(R.layout.phone_flightstab);
	    searchbar = (EditText) findViewById(R.id.searchbar);
		searchbar.addTextChangedListener(textWacther);
		phonehotelstab = (Button) findViewById(R.id.phone_flights_hotels);
        phonehotelstab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) 
                {	callphonehotelstab();
                }
        });
        phonecarstab = (Button) findViewById(R.id.phone_flights_cars);
        phonecarstab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v){
                        callphonecarstab();
                }
        });
        phoneagenciestab = (Button) findViewById(R.id.phone_flights_agencies);
        phoneagenciestab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                		callphoneagenciesetab();
                }
        });
	}
	/** A sibling list's button that shows the flipper's child of that index. */
	protected void tabbutton(int id, final int child)
	{
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PhoneGroup.phonegroup.phoneflipper.setDisplayedChild(child);
			}
		});
	}
	/**
	 * Moves the shared cursor to the tapped row and builds a popup of actions for it: a web link
	 * if s_url is set, then call, then flight status and check-in when those columns are set, and
	 * finally an item that only closes the popup. The listeners read the shared cursor when they
	 * are tapped, so they rely on it still being at this row.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		contactsCursor.moveToPosition(position);
		qa = new QuickAction(v);
		ActionItem call = new ActionItem();
		call.setIcon(getResources().getDrawable(R.drawable.phone));
		call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				qa.dismiss();
				call(contactsCursor.getString(contactsCursor.getColumnIndex("s_phone")));
			}
		});
		if(!Utils.isBlank(contactsCursor.getString(contactsCursor.getColumnIndex("s_url"))))
		{
			ActionItem launch = new ActionItem();
			launch.setIcon(getResources().getDrawable(R.drawable.safari));
			launch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each web action checks connectivity first and shows the no-network dialog
					// instead of opening Webview when offline.
					if(isOnline() == false)
					{
						showDialog(DIALOG_NO_NETWORK);
					}
					else
					{
						Intent i = new Intent().setClass(PhoneFlightActivity.this, Webview.class);
						i.putExtra("title",PhoneFlightActivity.this.getString(R.string.back));
						i.putExtra("url",contactsCursor.getString(contactsCursor.getColumnIndex("s_url")));
						qa.dismiss();	
						startActivityForResult(i, CONTEXT_CLICK_ME);
					}
				}
			});
			qa.addActionItem(launch);	
		}
				
		ActionItem delete = new ActionItem();
		delete.setIcon(getResources().getDrawable(R.drawable.delete));
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				qa.dismiss();
			}
		});
		qa.addActionItem(call);
		
		
		if(!Utils.isBlank(contactsCursor.getString(contactsCursor.getColumnIndex("flightstatus"))))
		{
			ActionItem flight_status = new ActionItem();
			flight_status.setIcon(getResources().getDrawable(R.drawable.flight_status));
			flight_status.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(isOnline() == false)
					{
						showDialog(DIALOG_NO_NETWORK);
					}
					else
					{
						Intent i = new Intent().setClass(PhoneFlightActivity.this, Webview.class);
						i.putExtra("title", "Back");
						i.putExtra("url",contactsCursor.getString(contactsCursor.getColumnIndex("flightstatus")));
						qa.dismiss();
						startActivityForResult(i, CONTEXT_CLICK_ME);
					}
				}
			});
			qa.addActionItem(flight_status);
		}
		if(!Utils.isBlank(contactsCursor.getString(contactsCursor.getColumnIndex("check_in"))))
		{
			ActionItem chek_in = new ActionItem();
			chek_in.setIcon(getResources().getDrawable(R.drawable.check_in));
			chek_in.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(isOnline() == false)
					{
						showDialog(DIALOG_NO_NETWORK);
					}
					else
					{
						Intent i = new Intent().setClass(PhoneFlightActivity.this, Webview.class);
						i.putExtra("title", "Back");
						i.putExtra("url",contactsCursor.getString(contactsCursor.getColumnIndex("check_in")));
						qa.dismiss();
						startActivityForResult(i, CONTEXT_CLICK_ME);
					}
				}
			});
			qa.addActionItem(chek_in);	
		}
		qa.addActionItem(delete);
		qa.show();
	}

	/**
	 * Reloads the cursor and section starts on a plain thread without touching the adapter; any
	 * failure is silently dropped.
	 */
	public void loadPhonelist()
	{
		new Thread()
		{
			public void run()
			{
				try 
				{
					contactsCursor = null;
					// The table name is "phone_" plus the saved region, so region "pt" reads table
					// "phone_pt".
					contactsCursor = myDbHelper.getphonenumbers(type, "phone_"+myPrefs.getString("region", ""));
					findheaders();
				} 
				catch (Exception e)
				{
										
				}
			}
		}.start();
	}
	/**
	 * Flipper child indices follow the order of PhoneGroup.addviews: 0 flights, 1 hotels, 2 cars,
	 * 3 agencies.
	 */
	public void callphonehotelstab()
	{
		PhoneGroup.phonegroup.phoneflipper.setDisplayedChild(1);
	}
	public void callphonecarstab()
	{
		PhoneGroup.phonegroup.phoneflipper.setDisplayedChild(2);
	}
	public void callphoneagenciesetab()
	{
		PhoneGroup.phonegroup.phoneflipper.setDisplayedChild(3);
	}
	/**
	 * Walks every row once and records where the upper-cased first letter of s_title changes. For
	 * example, titles "air one", "Alpha", "Bravo" give headerpositions {0, 2} and totalcount 2. An
	 * empty cursor leaves the earlier positions and count unchanged, and the walk leaves the
	 * cursor past its last row.
	 */
	public void findheaders()
	{
		if(contactsCursor.getCount() > 0)
		{
			contactsCursor.moveToFirst();
			headerpositions = new int[26];
			char c;
			int j = 0;
			for(int i=0; i < contactsCursor.getCount(); i++)
			{
				c = contactsCursor.getString(contactsCursor.getColumnIndex("s_title")).charAt(0);
				c = Character.toUpperCase(c);
				if(c != aChar)
				{
					aChar = c;
					headerpositions[j] = i;
					j = j + 1;
				}
				contactsCursor.moveToNext();
			}
			totalcount = j;
		}
	}
	final TextWatcher textWacther=new TextWatcher() {
		public void afterTextChanged(Editable s) {}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		// Every keystroke runs a new filtered query, recomputes the sections, and hands a fresh
		// adapter to the list.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			contactsCursor = runQuery(s);
			findheaders();
			contactsCursor.requery();
			// findheaders leaves the cursor at its end, so it is moved back to the first row
			// before the adapter binds.
			contactsCursor.moveToFirst();
			setListAdapter(new PhonelistAdapter(PhoneGroup.phonegroup, contactsCursor));
		}
	};
	
	/**
	 * Strips separators from the number and places a call through a tel: URI; if no app handles
	 * the call, the exception is caught and nothing happens.
	 */
	private void call(String number) {
		try {      
		    Intent callIntent = new Intent(Intent.ACTION_CALL);     
		    callIntent.setData(Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(number)));      
		    startActivity(callIntent);    
		} catch (ActivityNotFoundException activityException) {
		}
	} 
	
	/**
	 * Only DIALOG_NO_NETWORK is built, on the hosting PhoneGroup's context; any other id returns
	 * null.
	 */
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case DIALOG_NO_NETWORK:
            dialog = new AlertDialog.Builder(PhoneGroup.phonegroup)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle("No Network Available")
               .create();
            break;
        default:
            dialog = null;
        }
        return dialog;
    }
	/**
	 * True only when there is an active network that is connected or connecting.
	 */
	public boolean isOnline() 
	{
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	  /**
	   * Implements FilterQueryProvider with the same type and region table as the full load; the
	   * cursor is handed to the activity to manage over its lifecycle.
	   */
	  public Cursor runQuery(CharSequence constraint) 
	  {
	       Cursor tempcursor = myDbHelper.filterphonelist(constraint.toString(), type, "phone_"+myPrefs.getString("region", ""));
	       startManagingCursor(tempcursor);
	       return tempcursor;
	  }
	
	/**
	 * Binds rows from the shared cursor, shows a letter header on rows listed in headerpositions,
	 * and provides fast-scroll sections through an AlphabetIndexer over s_title.
	 */
	private class PhonelistAdapter extends CursorAdapter implements SectionIndexer 
    {   
          private final LayoutInflater mInflater;
          private Cursor mCursor;
          AlphabetIndexer alphaIndexer;
          public PhonelistAdapter(Context context, Cursor cursor) 
          {
                super(context, cursor, true);
                mInflater = LayoutInflater.from(context);
                mCursor = cursor;
                // If the cursor is already closed no indexer is built, and alphaIndexer stays
                // null.
                if(cursor.isClosed() == false)
                	 alphaIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("s_title"), " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ");
                 
          }
          public void bindView(View view, Context context, Cursor cursor) 
          {
        	  // mCursor is the same object the adapter positions before each bind, so its position
        	  // is the row being drawn.
        	  int cursorpos = mCursor.getPosition();
        	  TextView textTitle = (TextView) view.findViewById(R.id.names);
              TextView phonenumber = (TextView) view.findViewById(R.id.phonenumber);
              ImageView mobilesite_icon = (ImageView) view.findViewById(R.id.mobilesite_icon);
              String name = mCursor.getString(mCursor.getColumnIndex("s_title"));
              String ms = mCursor.getString(mCursor.getColumnIndex("mobile_site"));
              char firstchar = name.charAt(0);
              firstchar = Character.toUpperCase(firstchar);
              boolean isheader = false;
              // All 26 slots are checked; unused slots hold 0, so they match only row 0, which
              // opens a section anyway.
              for(int i=0; i< 26; i++)
              {
            	  if(cursorpos == headerpositions[i])
            	  {
            		  isheader = true;
            		  break;
            	  }
              }
              if(isheader == true)
              {
            	  TextView header = (TextView) view.findViewById(R.id.list_header);
            	  header.setVisibility(View.VISIBLE);
            	  header.setText(" " + firstchar);
              }
              else
              {
            	  TextView header = (TextView) view.findViewById(R.id.list_header);
            	  header.setVisibility(View.GONE);
              }
              // A mobile_site value of "y" in any case shows the mobile-site icon; any other value
              // clears it.
              if(ms.equalsIgnoreCase("y"))
              {
            	  mobilesite_icon.setBackgroundResource(R.drawable.icon_mobilesite);
              }
              else
              {
            	  mobilesite_icon.setBackgroundResource(0);
              }
              // Only the first character is upper-cased, so "tap air" is shown as "Tap air".
              name =name.substring(0, 1).toUpperCase()+name.substring(1);
              try {
				URLEncoder.encode(name,"utf-8");
			} catch (UnsupportedEncodingException e) 
			{       
				e.printStackTrace();
			}
              textTitle.setText(name);
              // The second line shows a fixed string resource rather than the row's number.
              phonenumber.setText(R.string.flight_phone_website);
              
          }
          public View newView(Context context, Cursor cursor, ViewGroup parent) 
          { 
        	  return mInflater.inflate(R.layout.customphone_list, parent,false);
          }
          public int getPositionForSection(int section) {
              return alphaIndexer.getPositionForSection(section);
          }
          public int getSectionForPosition(int position) {
              return alphaIndexer.getSectionForPosition(position);
          }
          public Object[] getSections() {
              return alphaIndexer.getSections();
          }
	}
	 /**
	  * Loads the list off the main thread and installs the adapter on it afterwards.
	  */
	 private class AsyncLoadData extends AsyncTask<String[], Void, Cursor> 
		{
		 @Override
		  protected Cursor doInBackground(String[]... params) 
		  {
			 	contactsCursor = null;
				contactsCursor = myDbHelper.getphonenumbers(type, "phone_"+myPrefs.getString("region", ""));
				findheaders();
				return contactsCursor;
		  }
		 @Override
		    protected void onPostExecute(Cursor result) 
		 	{
			 try
			 {
			 	// An empty result sets no adapter, and any exception here is swallowed, leaving
			 	// the list blank.
			 	if(contactsCursor.getCount() != 0)
			 	{
			 		contactsCursor.moveToFirst();
			 		setListAdapter(new PhonelistAdapter(PhoneGroup.phonegroup, contactsCursor));
			 	}
			 }
			 catch (Exception e) 
			 {
			 }
		    }
	 	}
	 
}
