/*
 * The launcher is a tab host with three screens. Each tab's content is an intent for its activity,
 * so the tabs take indices 0, 1 and 2 in the order they are added.
 */
package com.zenrevio;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.ralbera.airport.pt.R;

/**
 * The launcher: three tabs, Airport (index 0, which AirportFinder switches back to), Airport
 * finder and Phone.
 */
public class Tabviewapp extends TabActivity {
	/**
	 * Static so that other screens can switch tabs. It is set in onCreate and is null before that.
	 */
	public static TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("airport").setIndicator(getString(R.string.airport))
				.setContent(new Intent(this, Airport.class)));
		tabHost.addTab(tabHost.newTabSpec("airportfinder").setIndicator(getString(R.string.airport_finder))
				.setContent(new Intent(this, AirportFinder.class)));
		tabHost.addTab(tabHost.newTabSpec("phone").setIndicator(getString(R.string.phones_tab_title))
				.setContent(new Intent(this, PhoneGroup.class)));
		// Opens on index 0, the Airport screen.
		tabHost.setCurrentTab(0);
	}
}
