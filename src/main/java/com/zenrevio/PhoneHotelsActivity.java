package com.zenrevio;

import android.widget.EditText;

import com.ralbera.airport.pt.R;

/** The hotel phone list: PhoneFlightActivity's rows, search and quick actions for its kind. */
public class PhoneHotelsActivity extends PhoneFlightActivity {
	public static EditText searchbar;

	public PhoneHotelsActivity() {
		type = "hotel";
	}

	@Override
	protected void setviews() {
		setContentView(R.layout.phone_hotelstab);
		searchbar = (EditText) findViewById(R.id.searchbar_hotel);
		searchbar.addTextChangedListener(textWacther);
		tabbutton(R.id.phone_hotels_flights, 0);
		tabbutton(R.id.phone_hotels_cars, 2);
		tabbutton(R.id.phone_hotels_agencies, 3);
	}
}
