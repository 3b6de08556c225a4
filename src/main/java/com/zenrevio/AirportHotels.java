package com.zenrevio;

import android.content.Intent;

import com.ralbera.airport.pt.R;

/** The hotels of the "cityid" extra's city, loaded and shown as Airlines shows its rows. */
public class AirportHotels extends Airlines {
	@Override
	protected void show(Intent intent) {
		setContentView(R.layout.airporthotels);
		load(R.string.hotels_list, "gethotels.php?cityid=" + intent.getStringExtra("cityid"), R.layout.row_airport_hotel);
	}
}
