package com.zenrevio;

import android.widget.EditText;

import com.ralbera.airport.pt.R;

/** The car phone list: PhoneFlightActivity's rows, search and quick actions for its kind. */
public class PhoneCarsActivity extends PhoneFlightActivity {
	public static EditText searchbar;

	public PhoneCarsActivity() {
		type = "car";
	}

	@Override
	protected void setviews() {
		setContentView(R.layout.phone_carstab);
		searchbar = (EditText) findViewById(R.id.searchbar_car);
		searchbar.addTextChangedListener(textWacther);
		tabbutton(R.id.phone_cars_flights, 0);
		tabbutton(R.id.phone_cars_hotels, 1);
		tabbutton(R.id.phone_cars_agencies, 3);
	}
}
