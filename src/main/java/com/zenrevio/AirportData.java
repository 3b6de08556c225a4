/*
 * Fetches and shows one airport's delay figures. onCreate sets the title and builds the service
 * address on the main thread. The AsyncTask reads the answer in the background and keeps the first
 * object of the returned JSON array. onPostExecute then hides the progress bar and either fills
 * the four figure views or shows the empty text.
 */
package com.zenrevio;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrevio.utils.Utils;
import com.ralbera.airport.pt.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The figures of the airport of the "code" extra ("country" 1 for the US, else 0) under its
 * "title": average delay, arrival and departure delays and cancellations, from the lookup service.
 */
public class AirportData extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airport_data);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
		// The language comes from the "default_language_code" preference, lowercased, or "en" when
		// it is unset; country falls back to 0 when the extra is missing.
		final String url = "http://www.flightinfo.example/rpc/getairportdata.php?code=" + intent.getStringExtra("code")
				+ "&country=" + intent.getIntExtra("country", 0) + "&ml="
				+ getSharedPreferences("preference", MODE_PRIVATE).getString("default_language_code", "en").toLowerCase();
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					// Any failure gives null: a read error, a body that is not a JSON array, or an
					// empty array, where getJSONObject(0) throws.
					return new JSONArray(Utils.readurl(url.replaceAll("\\s", "%20"))).getJSONObject(0);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject data) {
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				// Null means no data, so only the empty text shows. Otherwise optString gives ""
				// for a missing key, and that row shows just its label and ": ". For example,
				// avg_delay "14 min" reads "Average delay: 14 min".
				if (data == null) {
					findViewById(R.id.emptytxt).setVisibility(View.VISIBLE);
					return;
				}
				((TextView) findViewById(R.id.avg_delay)).setText(getString(R.string.average_delay) + ": " + data.optString("avg_delay"));
				((TextView) findViewById(R.id.delay_arr)).setText(getString(R.string.arrivals) + ": " + data.optString("delay_arr"));
				((TextView) findViewById(R.id.delay_dep)).setText(getString(R.string.departures) + ": " + data.optString("delay_dep"));
				((TextView) findViewById(R.id.cancelation)).setText(getString(R.string.cancelations) + ": " + data.optString("cancelations"));
			}
		}.execute();
	}
}
