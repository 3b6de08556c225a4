package com.zenrevio;

import android.widget.EditText;

import com.ralbera.airport.pt.R;

/** The agency phone list: PhoneFlightActivity's rows, search and quick actions for its kind. */
public class PhoneAgenciesActivity extends PhoneFlightActivity {
	public static EditText searchbar;

	public PhoneAgenciesActivity() {
		type = "agency";
	}

	@Override
	protected void setviews() {
		setContentView(R.layout.phone_agenciestab);
		searchbar = (EditText) findViewById(R.id.searchbar_agency);
		searchbar.addTextChangedListener(textWacther);
		tabbutton(R.id.phone_agencies_flights, 0);
		tabbutton(R.id.phone_agencies_hotels, 1);
		tabbutton(R.id.phone_agencies_cars, 2);
	}
}
