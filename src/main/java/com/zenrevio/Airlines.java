package com.zenrevio;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrevio.utils.Utils;
import com.ralbera.airport.pt.R;

import org.json.JSONArray;

/**
 * The airlines that serve the "airport" extra (its code) or, started with a "cityid" extra, the
 * car rental agencies of that city: each row a title and its phone number, from the lookup
 * service. The empty text shows when there are none.
 */
public class Airlines extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show(getIntent());
	}

	protected void show(Intent intent) {
		setContentView(R.layout.airlines);
		if (intent.hasExtra("airport")) {
			load(R.string.airlines_list, "getairlines.php?airport=" + intent.getStringExtra("airport"), R.layout.list_item);
		} else {
			load(R.string.rental_cars_list, "getcarrentals.php?cityid=" + intent.getStringExtra("cityid"), R.layout.list_item);
		}
	}

	/** Shows the title, then the rows of the service's path, each "title\nphone" in the row layout. */
	protected void load(int title, final String path, final int row) {
		((TextView) findViewById(R.id.title)).setText(title);
		final String lang = getSharedPreferences("preference", MODE_PRIVATE).getString("default_language_code", "en").toLowerCase();
		new AsyncTask<Void, Void, String[]>() {
			@Override
			protected String[] doInBackground(Void... params) {
				try {
					JSONArray rows = new JSONArray(Utils.readurl(("http://www.flightinfo.example/rpc/" + path + "&ml=" + lang).replaceAll("\\s", "%20")));
					String[] list = new String[rows.length()];
					for (int i = 0; i < list.length; i++) {
						list[i] = rows.getJSONObject(i).getString("s_title") + "\n" + rows.getJSONObject(i).getString("s_phone");
					}
					return list;
				} catch (Exception e) {
					e.printStackTrace();
					return new String[0];
				}
			}

			@Override
			protected void onPostExecute(String[] list) {
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				setListAdapter(new ArrayAdapter<String>(Airlines.this, row, list));
			}
		}.execute();
	}
}
