/*
 * An Android list screen that drills down through continents, countries and states from a local
 * database, then downloads the airports for the chosen place as JSON. Tapping an airport downloads
 * its details into static fields of Airport and switches to the first tab. The depth is kept in
 * CURNT_CURSOR, which AsyncLoadCursorData reads to pick a query and the cursor adapter reads to
 * pick a column, while back presses step it down. When a query returns no rows, or the depth
 * reaches 3, the screen sets isjsondata and replaces the cursor adapter with AirportJSONAdapter.
 * The database is opened in onCreate and onResume and closed in onPause.
 */
package com.zenrevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbera.airport.pt.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportFinder extends ListActivity {
	ProgressBar pb1;
	ListView lv;
	CursorAdapter cursoradapter;
	String continent,country_code,country;
	private DataBaseHelper myDbHelper;
	JSONArray results;
	String data_url;
	String a_code,a_title,a_city,a_country,urlstr;
	private SharedPreferences myPrefs;
	TextView emptytxt,header_jaba;
	/**
	 * Drill-down depth: 0 continents, 1 countries, 2 states, 3 airports of a state; onBackPressed
	 * takes it to -1 to leave the activity.
	 */
	int CURNT_CURSOR=0;
	ViewHolder holder = null;
	/**
	 * True while the list shows downloaded airports, so a tap fetches one airport's details
	 * instead of going one level deeper.
	 */
	public boolean isjsondata=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myPrefs = getSharedPreferences("preference",MODE_PRIVATE);
		Resources res = getResources(); 
		DisplayMetrics dm = res.getDisplayMetrics(); 
		Configuration conf = res.getConfiguration(); 
		// The locale is applied before setContentView so the layout's strings load in the stored
		// language, "en" if none is stored.
		conf.locale = new Locale(myPrefs.getString("default_language_code", "en").toLowerCase()); 
		res.updateConfiguration(conf, dm);
		setContentView(R.layout.airportfinder);
		header_jaba =(TextView) findViewById(R.id.header_jaba);
		lv = (ListView)findViewById(android.R.id.list);
		pb1 = (ProgressBar) findViewById(R.id.progressBar1);
		emptytxt = (TextView) findViewById(R.id.emptytxt);
		
		myDbHelper = new DataBaseHelper(this); 

		// The database file is created only while the preferences lack the "database_set" key; an
		// IOException ends the app with an Error.
		if(!myPrefs.contains("database_set"))
		{
			try { 
				myDbHelper.createDataBase(); 
			} 
			catch (IOException ioe) { 
				throw new Error("Unable to create database"); 
			}
		}
		try { 
			myDbHelper.openDataBase(); 
		}
		catch(SQLException sqle){ 
			throw sqle;
		}
		// First load at depth 0, the continents.
		new AsyncLoadCursorData().execute( new String [0][]);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if(!isjsondata)
		{
			// Positioning the adapter's cursor on the tapped row must come before the task,
			// because the task reads the selected continent, country or state from this cursor.
			// Example: tap a continent at depth 0, depth becomes 1, and the task reads s_continent
			// to query its countries.
			cursoradapter.getCursor().moveToPosition(position);
			if(CURNT_CURSOR<3)
				CURNT_CURSOR++;
			new AsyncLoadCursorData().execute( new String [0][]);
		}
		else
		{
			try {
				// Built from the tapped row's s_code in results and the language code; whitespace
				// is then replaced with %20.
				data_url ="http://www.flightinfo.example/rpc/getairportfromcodes.php?key="+results.getJSONObject(position).getString("s_code")+"&ml="+myPrefs.getString("default_language_code", "en").toLowerCase();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data_url = data_url.replaceAll("\\s","%20");
			if(!isOnline())
				noNetwork();
			else
				new getAirportData().execute(data_url);
		}
	}
	@Override
	public void onBackPressed() {
		// The depth stops at -1. Example: at depth 1, back gives 0 and reloads continents; at
		// depth 3 it gives 2 and reloads states; at depth 0 it gives -1 and the activity closes.
		if(CURNT_CURSOR>-1)
			CURNT_CURSOR--;
		switch (CURNT_CURSOR) {
		case -1:
			super.onBackPressed();
			break;
		case 0:
			// changeCursor closes the adapter's previous cursor.
			cursoradapter.changeCursor(myDbHelper.getContinenets(myPrefs.getString("default_language_code", "en").toLowerCase()));
			isjsondata=false;
			header_jaba.setVisibility(View.VISIBLE);
			header_jaba.setText(R.string.select_continent);
			emptytxt.setVisibility(View.GONE);
			break;
		case 1:
			cursoradapter.changeCursor(myDbHelper.getCountries(continent,myPrefs.getString("default_language_code", "en").toLowerCase()));
			setListAdapter(cursoradapter);
			isjsondata=false;
			header_jaba.setText(R.string.select_country);
			header_jaba.setVisibility(View.VISIBLE);
			emptytxt.setVisibility(View.GONE);
			break;
		case 2:
			cursoradapter.changeCursor(myDbHelper.getStates(country,myPrefs.getString("default_language_code", "en").toLowerCase()));
			setListAdapter(cursoradapter);
			header_jaba.setText(R.string.select_state_province);
			header_jaba.setVisibility(View.VISIBLE);
			emptytxt.setVisibility(View.GONE);
			isjsondata=false;
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter for the database levels; bindView reads CURNT_CURSOR, which has already moved to the
	 * new level by the time the rows are bound.
	 */
	private class AirportCursorAdapter extends CursorAdapter {
		private LayoutInflater mInflater;
		public AirportCursorAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			mInflater = LayoutInflater.from(context);
			return mInflater.inflate(R.layout.airportfinder_list, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			String name="";
			TextView textTitle = (TextView) view.findViewById(R.id.names);
			switch (CURNT_CURSOR) {
			case 0:
				name = cursor.getString(cursor.getColumnIndex("s_continent"));
				break;
			case 1:
				name = cursor.getString(cursor.getColumnIndex("s_country"));
				header_jaba.setText(R.string.select_country);
				break;
			case 2:
				name = cursor.getString(cursor.getColumnIndex("s_state"));
				header_jaba.setText(R.string.select_state_province);
				break;
			case 3:
				// Depth 3 shows the same s_state column as depth 2.
				name = cursor.getString(cursor.getColumnIndex("s_state"));
				break;
			default:
				break;
			}
			textTitle.setText(name);
		}	
	}
	/**
	 * Runs the query for the current depth on a background thread. Cases 1 to 3 read the row that
	 * onListItemClick selected from the old adapter cursor, which onPostExecute closes only after
	 * this method has returned.
	 */
	private class AsyncLoadCursorData extends AsyncTask<String[], Void, Cursor> {
		@Override
		protected Cursor doInBackground(String[]... params) {
			switch (CURNT_CURSOR) {
			case 0:
				return  myDbHelper.getContinenets(myPrefs.getString("default_language_code", "en").toLowerCase());
			case 1:
				continent = cursoradapter.getCursor().getString(cursoradapter.getCursor().getColumnIndex("s_continent"));
				return  myDbHelper.getCountries(cursoradapter.getCursor().getString(cursoradapter.getCursor().getColumnIndex("s_continent")),myPrefs.getString("default_language_code", "en").toLowerCase());
			case 2:
				// Stores the country and builds a whole-country airport URL, used if this country
				// has no states. Example: the states query returns 0 rows, so onPostExecute
				// downloads every airport of the country.
				country = cursoradapter.getCursor().getString(cursoradapter.getCursor().getColumnIndex("s_country"));
				country_code = cursoradapter.getCursor().getString(cursoradapter.getCursor().getColumnIndex("s_countrycode"));
				urlstr = "http://www.flightinfo.example/rpc/getairports.php?countrycode="+country_code;
				urlstr+="&ml="+myPrefs.getString("default_language_code", "en").toLowerCase();
				urlstr = urlstr.replaceAll("\\s","%20");
				return  myDbHelper.getStates(cursoradapter.getCursor().getString(cursoradapter.getCursor().getColumnIndex("s_country")),myPrefs.getString("default_language_code", "en").toLowerCase());
			case 3:
				try {
					// URLEncoder turns the state's spaces into "+", so the later whitespace
					// replacement only affects the rest of the URL.
					urlstr = "http://www.flightinfo.example/rpc/getairports.php?countrycode="+country_code+"&state="+URLEncoder.encode(cursoradapter.getCursor().getString(cursoradapter.getCursor().getColumnIndex("s_state")),"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}	
				urlstr+="&ml="+myPrefs.getString("default_language_code", "en").toLowerCase();
				urlstr = urlstr.replaceAll("\\s","%20");
				// falls through: the current cursor is kept, the airports come from the JSON download
			default:
				// Returns the current cursor unchanged; at depth 3 onPostExecute always takes the
				// JSON branch, since showing rows needs a depth of 2 or less.
				return  cursoradapter.getCursor();
			}
		}
		@Override
		protected void onPostExecute(Cursor result) {
			try{
				// On the first load there is no adapter yet, and the resulting exception is
				// swallowed here.
				cursoradapter.getCursor().close();
			}
			catch(Exception e){}
			// Rows are shown only when the query returned at least one row and the depth is 2 or
			// less.
			if( (result.getCount() >= 1) && (CURNT_CURSOR<=2) ) {
				header_jaba.setVisibility(View.VISIBLE);
				cursoradapter = new AirportCursorAdapter(AirportFinder.this, result);
				setListAdapter(cursoradapter);
			}
			else // Download the airport list as JSON and show it in the listview
			{
				isjsondata=true;
				pb1.setVisibility(View.VISIBLE);
				header_jaba.setVisibility(View.GONE);
				// Downloads from urlstr, set by case 2 or case 3 of doInBackground.
				new AsyncLoadJsonData().execute();
			}
		}
	}

	private class AsyncLoadJsonData extends AsyncTask<String, Void, JSONArray> {
		@Override
		protected JSONArray doInBackground(String... params) {
			// Any failure gives null, which AirportJSONAdapter shows as an empty list.
			JSONArray result = null;
			try {
				result = getAirports();
			} catch (Exception e) {
			}
			return result;
		}
		@Override
		protected void onPostExecute(JSONArray result) {
			pb1.setVisibility(View.GONE);
			setListAdapter(new AirportJSONAdapter(AirportFinder.this, result));
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onPause() {
		try{
			// Closed on pause and reopened in onResume, so the database stays open only while the
			// screen is active.
			myDbHelper.closeDB();
		}
		catch(Exception e){}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try { 
			myDbHelper.openDataBase(); 
		}
		catch(SQLException sqle){ 
			throw sqle;
		}
		super.onResume();
	}

	private class AirportJSONAdapter extends BaseAdapter implements ListAdapter
	{

		private final Activity activity;
		/**
		 * May be null after a failed download; getCount then handles it.
		 */
		private JSONArray jsonarray;
		private AirportJSONAdapter(Activity activity, JSONArray jsonarray) 
		{   
			assert activity != null;
			this.activity = activity;
			this.jsonarray= jsonarray;
		}

		@Override
		public int getCount()
		{
			// A null array makes length() throw, so the count stays 0 and the empty-list text is
			// shown.
			int jc=0;
			try
			{
				jc=jsonarray.length();
			} 
			catch(Exception e)
			{
				emptytxt.setVisibility(View.VISIBLE);
			}
			return jc;
		}

		@Override
		public Object getItem(int position) 
		{
			String getitem=null;
			try 
			{
				// Returns null if the element has no s_title.
				getitem= jsonarray.getJSONObject(position).getString("s_title");
			} catch (JSONException e) {
			}
			return getitem;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) 
			{
				convertView= activity.getLayoutInflater().inflate(R.layout.airportfinder_list, parent, false);
				// holder is an activity field, reassigned on each call rather than kept per
				// adapter.
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.names);
				holder.wifi_icon = (ImageView) convertView.findViewById(R.id.wifi_icon);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			try 
			{
				holder.name.setText(jsonarray.getJSONObject(position).getString("s_code")+": "+jsonarray.getJSONObject(position).getString("s_title"));
				String wifi = jsonarray.getJSONObject(position).getString("wifi");
				// "1" shows the free-wifi icon, "2" the paid one, and any other value clears the
				// icon.
				if(wifi.equalsIgnoreCase("1"))
					holder.wifi_icon.setBackgroundResource(R.drawable.wifi_free);
				else if(wifi.equalsIgnoreCase("2"))
					holder.wifi_icon.setBackgroundResource(R.drawable.wifi_paid);
				else
					holder.wifi_icon.setBackgroundResource(0);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			return convertView;
		}
	}


	public class ViewHolder 
	{
		public TextView name;
		public ImageView wifi_icon;
	}

	/**
	 * Reads the whole response one byte at a time into a buffer that grows from 50 bytes. The body
	 * is wrapped as the value of "menuitem" so a top-level JSON array can be parsed through
	 * JSONObject. The array is also stored in results, which onListItemClick indexes by list
	 * position.
	 */
	public JSONArray getAirports() throws Exception
	{
		URL updateURL = new URL(urlstr);
		URLConnection conn = updateURL.openConnection();
		InputStream is = conn.getInputStream();
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayBuffer baf = new ByteArrayBuffer(50);
		int current = 0;
		while( (current = bis.read()) != -1)
		{
			baf.append((byte) current);
		}
		// new String(byte[]) decodes with the platform's default charset.
		String html = new String(baf.toByteArray());
		String jString=" {\"menuitem\":";
		jString+=html;
		jString+="}";
		JSONObject menuitemArray = new JSONObject(jString);
		results=menuitemArray.getJSONArray("menuitem");
		return results;
	}

	public boolean isOnline() 
	{
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) 
			return true;
		return false;
	}

	public void noNetwork()
	{
		AlertDialog.Builder no_net = new AlertDialog.Builder(this);
		no_net.setTitle("No Network Available");
		no_net.setIcon(R.drawable.alert_dialog_icon);
		// The OK button only dismisses the dialog.
		no_net.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		no_net.show();      
	} 	  
	/**
	 * Same download pattern, with the body wrapped under "popup" and "menuitem", and only the
	 * first element used. Fields are read in order, so a missing key throws after the earlier
	 * fields have already been updated.
	 */
	public void loadairportData() throws Exception
	{
		URL updateURL = new URL(data_url);
		URLConnection conn = updateURL.openConnection();
		InputStream is = conn.getInputStream();
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayBuffer baf = new ByteArrayBuffer(100);
		int current = 0;
		while( (current = bis.read()) != -1)
		{
			baf.append((byte) current);
		}
		String html = new String(baf.toByteArray());
		String jString="{ \"popup\": {\"menuitem\":";
		jString+=html;
		jString+="}}";
		JSONObject menuitemArray = new JSONObject(jString);
		JSONArray menuitemArray1 = menuitemArray.getJSONObject("popup").getJSONArray("menuitem");	
		a_city = menuitemArray1.getJSONObject(0).getString("s_city");
		Airport.airportcode=menuitemArray1.getJSONObject(0).getString("s_code");
		a_code = menuitemArray1.getJSONObject(0).getString("s_code");
		a_title = menuitemArray1.getJSONObject(0).getString("s_title");
		a_country = menuitemArray1.getJSONObject(0).getString("s_country");
		Airport.cityid = menuitemArray1.getJSONObject(0).getString("s_cityid");
		Airport.gmt = menuitemArray1.getJSONObject(0).getString("s_gmtdiff");
		Airport.countrycode = menuitemArray1.getJSONObject(0).getString("s_countrycode");
		Airport.latitude = menuitemArray1.getJSONObject(0).getString("s_latitude");
		Airport.longitude = menuitemArray1.getJSONObject(0).getString("s_longitude");
		Airport.phoneno = menuitemArray1.getJSONObject(0).getString("s_airport_phone_number");
		Airport.email = menuitemArray1.getJSONObject(0).getString("s_airport_email");
		Airport.wifi = menuitemArray1.getJSONObject(0).getString("wifi");
		Airport.arrival_url = menuitemArray1.getJSONObject(0).getString("s_mobile_arrival_url");
		Airport.departure_url = menuitemArray1.getJSONObject(0).getString("s_mobile_departure_url");
		Airport.mobile_url = menuitemArray1.getJSONObject(0).getString("s_mobile_url");
	}

	/**
	 * Fetches data_url's airport details in the background, then shows them on the Airport tab.
	 */
	private class getAirportData extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			try {
				loadairportData();
			} catch (Exception e) {
				e.printStackTrace();
				// Cancelled, so onPostExecute doesn't switch to the Airport tab.
				cancel(false);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs only when the download succeeded. It moves to tab 0 and writes code, title,
			// city and country into the Airport label.
			Tabviewapp.tabHost.setCurrentTab(0);
			Airport.airport.setText(a_code+": "+a_title+",\n"+a_city+", "+a_country);
			super.onPostExecute(result);
		}
	}
}
