package com.zenrevio;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ralbera.airport.pt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bundled database: continents, countries and states for the finder, the phone directory
 * (table "phone_" plus the region) and the recent airport searches.
 */
public class DataBaseHelper {
	private static final String DB_NAME = "airport_finder_en";
	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		myContext = context;
	}

	/**
	 * Copies the bundled database to the app's database path and sets the "database_set"
	 * preference, so that later starts keep what was saved.
	 */
	public void createDataBase() throws IOException {
		File file = myContext.getDatabasePath(DB_NAME);
		file.getParentFile().mkdirs();
		InputStream in = myContext.getResources().openRawResource(R.raw.airport_finder_en);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		myContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putBoolean("database_set", true).commit();
	}

	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	public void closeDB() {
		if (myDataBase != null) {
			myDataBase.close();
		}
	}

	public Cursor getContinenets(String lang) {
		return myDataBase.rawQuery("SELECT _id, s_continent FROM continents WHERE s_lang = ? ORDER BY s_continent",
				new String[] {lang});
	}

	public Cursor getCountries(String continent, String lang) {
		return myDataBase.rawQuery("SELECT _id, s_country, s_countrycode FROM countries WHERE s_continent = ? AND s_lang = ? ORDER BY s_country",
				new String[] {continent, lang});
	}

	public Cursor getStates(String country, String lang) {
		return myDataBase.rawQuery("SELECT _id, s_state FROM states WHERE s_country = ? AND s_lang = ? ORDER BY s_state",
				new String[] {country, lang});
	}

	public Cursor getphonenumbers(String type, String table) {
		return filterphonelist("", type, table);
	}

	/** The rows of one type whose titles start with the constraint, sorted by title in any case. */
	public Cursor filterphonelist(String constraint, String type, String table) {
		return myDataBase.rawQuery("SELECT * FROM " + table + " WHERE s_type = ? AND s_title LIKE ? ORDER BY s_title COLLATE NOCASE",
				new String[] {type, constraint + "%"});
	}

	/** Removes an earlier search of the same airport; true when there was one. */
	public boolean ifairportrowexists(String code) {
		return myDataBase.delete("recent_airport", "s_code = ?", new String[] {code}) > 0;
	}

	public void insertrecentsearch_airport(String name, String code, String cityid, String gmt, String countrycode,
			String latitude, String longitude, String phoneno, String email, String wifi, String arrival_url,
			String departure_url, String mobile_url) {
		myDataBase.execSQL("INSERT INTO recent_airport (s_name, s_code, s_cityid, s_gmtdiff, s_countrycode, s_latitude, s_longitude,"
				+ " s_phone, s_email, s_wifi, s_arrival_url, s_departure_url, s_mobile_url) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] {name, code, cityid, gmt, countrycode, latitude, longitude, phoneno, email, wifi, arrival_url,
						departure_url, mobile_url});
	}

	/** The recent airport searches, newest first. */
	public Cursor getrecentairports() {
		return myDataBase.rawQuery("SELECT * FROM recent_airport ORDER BY _id DESC", null);
	}
}
