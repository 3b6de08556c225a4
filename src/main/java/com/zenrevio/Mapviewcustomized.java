package com.zenrevio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** The airport on a map: a map page for the "lat" and "lon" extras, marked with the "name". */
public class Mapviewcustomized extends Webview {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("url", "http://maps.google.com/maps?q=" + intent.getDoubleExtra("lat", 0) + ","
				+ intent.getDoubleExtra("lon", 0) + "(" + Uri.encode(intent.getStringExtra("name")) + ")");
		super.onCreate(savedInstanceState);
	}
}
