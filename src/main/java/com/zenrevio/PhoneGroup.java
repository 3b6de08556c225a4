/*
 * Hosts the four phone list screens (flights, hotels, cars, agencies) as views inside one
 * ViewFlipper and publishes itself in a static field that the lists use for context and for
 * switching children. It applies the saved language, builds the children on a fresh start, and
 * after a restore only reads the saved tab and raises the application's refresh flag. onResume
 * rebuilds the children whenever that flag is set and then clears it; onDestroy raises it so the
 * next instance rebuilds.
 */
package com.zenrevio;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.Locale;
import java.util.Map;

public class PhoneGroup extends ActivityGroup  
{

  /**
   * Index of the flipper child to show after the children are built.
   */
  int currenttab;
  public ViewFlipper phoneflipper;
  public static PhoneGroup phonegroup;
  SharedPreferences myPrefs;
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
     super.onCreate(savedInstanceState);
     myPrefs = getSharedPreferences("preference", MODE_PRIVATE);
     // Locale
     Resources res = getResources();
     DisplayMetrics dm = res.getDisplayMetrics();
     Configuration conf = res.getConfiguration();
     conf.locale = new Locale(myPrefs.getString("default_language_code", "en").toLowerCase());
     res.updateConfiguration(conf, dm);
     phonegroup = this;
     phoneflipper = new ViewFlipper(this);
     if(savedInstanceState != null)
     {
    	 ((TabviewApplication) this.getApplication()).setphonerefresh(true);
    	 currenttab = savedInstanceState.getInt("currentphonetab");
     }
     else
     {
    	 currenttab = 0;
    	 addviews();
     }
     setContentView(phoneflipper);
  }

    /**
     * Replaces the whole content, including the flipper, with the given view.
     */
    public void replaceView(View v)
    {
      setContentView(v);
    }
    public void addviews()
    {
    	// Clears old children so a rebuild does not stack a second set and shift the indices.
    	if(phoneflipper.getChildCount() > 0)
    	{
    		phoneflipper.removeAllViews();
    	}
    	 // The order of addView calls fixes the child indices 0 to 3 that the lists' tab buttons
    	 // use.
    	 View flightview = getLocalActivityManager().startActivity("PhoneFlightActivity", new Intent(this, PhoneFlightActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    	 phoneflipper.addView(flightview);
    	 View hotelview = getLocalActivityManager().startActivity("PhoneHotelsActivity", new Intent(this, PhoneHotelsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
         phoneflipper.addView(hotelview);
         View carview = getLocalActivityManager().startActivity("PhoneCarsActivity", new Intent(this, PhoneCarsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
         phoneflipper.addView(carview);
         View agencyview = getLocalActivityManager().startActivity("PhoneAgenciesActivity", new Intent(this, PhoneAgenciesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
         phoneflipper.addView(agencyview);
         phoneflipper.setDisplayedChild(currenttab);
    }
    
    protected void onResume() 
    {
        super.onResume();
        TabviewApplication application = (TabviewApplication) this.getApplication();
        if(application.getphonerefresh() == true)
        {
        	addviews();
        	application.setphonerefresh(false);
        }
    }
    
  /**
   * Writes the four saved search strings into the lists' static search bars. For the flight list
   * this fires its text watcher and filters the list, so the lists must already be built.
   */
  public void setprevvalues(Map<String, String> flightsarray)
  {
	  PhoneFlightActivity.searchbar.setText(flightsarray.get("phoneflightval"));
	  PhoneHotelsActivity.searchbar.setText(flightsarray.get("phonehotelval"));
	  PhoneCarsActivity.searchbar.setText(flightsarray.get("phonecarval"));
	  PhoneAgenciesActivity.searchbar.setText(flightsarray.get("phoneagenval"));
  }
  
  @Override
  protected void onDestroy() {
	  super.onDestroy();
	  ((TabviewApplication) this.getApplication()).setphonerefresh(true);
  }
  @Override
  protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Saves the shown child so onCreate can restore it as currenttab.
      outState.putInt("currentphonetab", phonegroup.phoneflipper.getDisplayedChild());
  }
}
