/*
 * A dialog that lists the saved airport searches from the bundled database. showdialog makes sure
 * the database has been copied, opens it and binds a cursor of the searches to the list. A tap
 * copies that row's columns into Airport's static fields and then dismisses the dialog. The cursor
 * and the database stay open while the dialog shows, and the dismiss listener closes both.
 */
package com.zenrevio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ralbera.airport.pt.R;

import java.io.IOException;

/**
 * The history: the recent airport searches, newest first. Picking one puts its fields back into
 * Airport and then its name into Airport.airport, whose text watcher shows it again.
 */
public class AirportRecentSearchDialog extends Dialog {

	public AirportRecentSearchDialog(Context context) {
		super(context);
	}

	/**
	 * Call before show(). requestWindowFeature must come before setContentView, and the list and
	 * listeners are only set up here.
	 */
	public void showdialog(String title, TabviewApplication application) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recent_list);
		((TextView) findViewById(R.id.customdialogtitle)).setText(title);
		final DataBaseHelper myDbHelper = new DataBaseHelper(getContext());
		// The database is copied only when the "database_set" marker is absent, so saved searches
		// survive later starts. A failed copy stops with an Error instead of an exception.
		if (!getContext().getSharedPreferences("preference", Context.MODE_PRIVATE).contains("database_set")) {
			try {
				myDbHelper.createDataBase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}
		}
		myDbHelper.openDataBase();
		// The cursor must stay open as long as the adapter reads from it, so it is closed only
		// when the dialog is dismissed.
		final Cursor cursor = myDbHelper.getrecentairports();
		ListView list = (ListView) findViewById(R.id.recentlist);
		// SimpleCursorAdapter needs an _id column, which the SELECT * of the recent searches
		// brings.
		list.setAdapter(new SimpleCursorAdapter(getContext(), R.layout.customairportrecent_list, cursor,
				new String[] {"s_name"}, new int[] {R.id.names}));
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// List positions match cursor rows, so moving the cursor to the tapped position
				// reads that search's columns.
				cursor.moveToPosition(position);
				Airport.airportcode = cursor.getString(cursor.getColumnIndex("s_code"));
				Airport.cityid = cursor.getString(cursor.getColumnIndex("s_cityid"));
				Airport.gmt = cursor.getString(cursor.getColumnIndex("s_gmtdiff"));
				Airport.countrycode = cursor.getString(cursor.getColumnIndex("s_countrycode"));
				Airport.latitude = cursor.getString(cursor.getColumnIndex("s_latitude"));
				Airport.longitude = cursor.getString(cursor.getColumnIndex("s_longitude"));
				Airport.phoneno = cursor.getString(cursor.getColumnIndex("s_phone"));
				Airport.email = cursor.getString(cursor.getColumnIndex("s_email"));
				Airport.wifi = cursor.getString(cursor.getColumnIndex("s_wifi"));
				Airport.arrival_url = cursor.getString(cursor.getColumnIndex("s_arrival_url"));
				Airport.departure_url = cursor.getString(cursor.getColumnIndex("s_departure_url"));
				Airport.mobile_url = cursor.getString(cursor.getColumnIndex("s_mobile_url"));
				// Last, as after a search pick: the text watcher reads the fields set above.
				Airport.airport.setText(cursor.getString(cursor.getColumnIndex("s_name")));
				// Dismissing runs the listener below, which releases the cursor and the database.
				dismiss();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				cursor.close();
				myDbHelper.closeDB();
			}
		});
	}
}
