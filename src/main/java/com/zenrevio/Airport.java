/*
 * Shows one chosen airport (name, local clock, weather, phone, wifi and mobile-site icons) and
 * opens other screens for its arrivals, departures, airlines, car rentals, hotels, map and data.
 * An airport is picked from a list fetched as JSON, either by a typed key (updateAdapter) or by
 * the device location (gpsupdateAdapter). postdownload's item click copies one row of the parallel
 * arrays into the static airport fields and then sets the airport text. That text change fires
 * textWacther, which starts the place lookup and weather fetch, restarts the clock timer, updates
 * the icons and stores the airport as a recent search. Every button handler reads those static
 * fields, and onCreate ends by reading a stored airport back from preferences through the same
 * path.
 */
package com.zenrevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrevio.utils.Utils;
import com.zenrevio.utils.WeatherForecast;
import com.zenrevio.utils.WeatherRecord;
import com.zenrevio.utils.YWeatherFetcher;
import com.ralbera.airport.pt.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Public static fields let code without an instance reach the live screen (ap), its open dialogs
 * and the current airport; the plain instance fields hold views and the last search results.
 */
public class Airport extends Activity{
	/**
	 * Loaded first in onCreate; the static gettempid also reads the language code from it.
	 */
	public static SharedPreferences myPrefs;
	public static AirportRecentSearchDialog airportlistDialog;
	public static Airport ap;
	Typeface typefaced;
	public LocationManager lm;
	public static String lang_code;
	private String key;
	private String jString = "";
	private JSONObject jObject;
	/**
	 * list and the arrays below it are filled together by getairports with one shared length, so
	 * index i of each describes the same airport.
	 */
	private String[] list;
	private String[] airportcode_array;
	private String[] flight_cityidarr;
	private String[] airport_phonenumber;
	private String[] airport_email;
	private String[] airport_wifi;
	private String[] gmtdiff;
	private String[] countrycode_array;
	private String[] latitude_array;
	private String[] longitude_array;
	private String[] mobile_arrival_url;
	private String[] mobile_departure_url;
	DataBaseHelper myDbHelper;
	private ProgressDialog progressDialog;
	/**
	 * Rows shown in the search list: either the same array as list, or a one-row network-error
	 * message.
	 */
	private String[] mString;
	private String[] mobile_url_array;
	
	/**
	 * The most recent place-lookup task; a new one is made for each qualifying text change.
	 */
	AsyncLoadPlacesFeed async;
	LinearLayout layout_visibility;
	RelativeLayout layout_clock;
	RelativeLayout layout_map;
	RelativeLayout layout_mobilesite;
	/**
	 * Ticks once a second to advance the clock; replaced on every airport change.
	 */
	private Timer myTimer;
	/**
	 * Holds the airport's local time, set in afterTextChanged and moved forward one second per
	 * tick.
	 */
	Calendar calendar;
	TextView clock,ampm;
	
	static CustomizeDialog customizeDialog;
	Button back, clearall,history;
	static TextView airport;
	/**
	 * Details of the current airport as strings. Before anything is chosen, wifi is "a" and
	 * mobile_url is "". They are set by restoreairportvalues or by a list click.
	 */
	public static String gmt,airportcode,countrycode,latitude,longitude,phoneno,email,arrival_url,departure_url,cityid,wifi="a",mobile_url="";
 	/**
 	 * Place id from gettempid, or null when the lookup threw.
 	 */
 	String tempid;
	 RelativeLayout airlines , car_rentals,arrivals,departure,layout_hotels,layout_airport,layout_airportData;
	 TextView airportinfo,condition,high,low,temperature,title,phonenumber;
	 ImageView phone_icon,info_icon,weather_image,wifi_icon,mobilesite_icon;
	 Intent intent;
	 /**
	  * Written on the weather worker thread and read by loadReport's handler after that thread
	  * sends its message.
	  */
	 private WeatherRecord report;

	 
	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // The language code must set the locale before setContentView, so the layout's strings
		 // load in the chosen language; "en" is the default.
		 myPrefs = this.getSharedPreferences("preference", MODE_PRIVATE);	
		 Resources res = getResources();
	        DisplayMetrics dm = res.getDisplayMetrics();
	        Configuration conf = res.getConfiguration();
	        conf.locale = new Locale(myPrefs.getString("default_language_code", "en").toLowerCase());
	        res.updateConfiguration(conf, dm);
		 setContentView(R.layout.airport);
		 lang_code = myPrefs.getString("default_language_code", "en").toLowerCase();
		 // One intent to the web view, shared by the arrivals, departures and mobile-site
		 // handlers; each sets its own title and url extras before starting it.
		 intent=(new Intent()).setClass(this, Webview.class);
		 // Kept static so listeners, tasks and dialogs below can reach this screen's location
		 // manager and context.
		 ap=this;
		 lm=(LocationManager)ap.getSystemService(Context.LOCATION_SERVICE); 
		 back=(Button)findViewById(R.id.back);
		 clearall=(Button)findViewById(R.id.clearall) ;
		 history=(Button)findViewById(R.id.history);
		 back.setOnClickListener(new OnClickListener() {
			 public void onClick(View v) {
				 finish();
			 }
		});
		 layout_map=(RelativeLayout) findViewById(R.id.layout_map);
		 airport=(TextView) findViewById(R.id.airport);
		 phonenumber = (TextView) findViewById(R.id.phonenumber);
		 airportinfo= (TextView) findViewById(R.id.airportinfo);
		 phone_icon=(ImageView) findViewById(R.id.phoneicon);
		 info_icon=(ImageView) findViewById(R.id.info_icon);
		 mobilesite_icon=(ImageView) findViewById(R.id.mobilesite_icon);
		 condition=(TextView)findViewById(R.id.condition);
		 high=(TextView) findViewById(R.id.high);
			temperature=(TextView) findViewById(R.id.temperature);
			low=(TextView) findViewById(R.id.low);
			title=(TextView) findViewById(R.id.title);
			weather_image=(ImageView) findViewById(R.id.weather_image);
			wifi_icon=(ImageView) findViewById(R.id.wifi_icon);
			clock = (TextView) findViewById(R.id.clock);
			ampm = (TextView) findViewById(R.id.ampm);
			layout_mobilesite=(RelativeLayout) findViewById(R.id.layout_mobilesite);
			layout_visibility = (LinearLayout) findViewById(R.id.layout_visibility);
			// Digital-style font from assets, applied only to the clock and AM/PM labels.
			typefaced = Typeface.createFromAsset(getAssets(), "fonts/dsdigi.ttf");
			clock.setTypeface(typefaced);
			ampm.setTypeface(typefaced);
			layout_clock = (RelativeLayout) findViewById(R.id.layout_clock);
			layout_hotels=(RelativeLayout) findViewById(R.id.layout_hotels);
			layout_airportData= (RelativeLayout) findViewById(R.id.layout_apdata);
			clearall.setOnClickListener(new OnClickListener() {
    			
 				public void onClick(View v) {
 					clearAll();		
 				}

 			});
			history.setOnClickListener(new OnClickListener() {
    			
 				public void onClick(View v) {
 					// A fresh dialog on each tap; callairportrecentlistdialog keeps it in the
 					// static airportlistDialog.
 					AirportRecentSearchDialog customlistDialog = new AirportRecentSearchDialog(ap);
            		callairportrecentlistdialog(customlistDialog, getString(R.string.recent_search));
 				}

 			});
 	 		 layout_airport=(RelativeLayout)findViewById(R.id.layoutairport);
 	 		
 	 		 layout_airport.setOnClickListener(new OnClickListener() {
 	 				public void onClick(View v) {
 	 					try{
 	 					CustomizeDialog cDialog = new CustomizeDialog(Airport.this);
            			// The "airports" dialog fills the airport TextView, which in turn fires
            			// textWacther.
            			callcustomdialog( cDialog, airport , getString(R.string.enter_airport) , "airports");
 	 					}catch(Exception e){
 	 						e.printStackTrace();
 	 					}
 	 					
 	 				}
 	 		 });
 	 		 
 	 		 // Attached before restoreairportvalues runs, so a restored name also triggers the
 	 		 // full update path.
 	 		 airport.addTextChangedListener(textWacther);
		 arrivals = (RelativeLayout)findViewById(R.id.layout_arrivals);
		 arrivals.setOnClickListener(new OnClickListener() {
    			
 				public void onClick(View v) {
 					// Each action below uses the same checks: blank airport text shows an alert,
 					// no network shows noNetwork, and only then is the next screen started.
 					if(Utils.isBlank(airport.getText().toString())){
 						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
			            	save.setTitle("Please specify an airport.");
			            	save.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                           public void onClick(DialogInterface dialog, int id) {
			                           }
			                       });
			            	
			            		save.show(); 	
 					}else{
 					if(!isOnline()){
 						noNetwork();
 					}else{
 					intent.putExtra("title", getString(R.string.airport));
 					// A server-supplied arrivals URL wins; empty or the text "null" (a JSON null)
 					// means none. Otherwise US airports use one site and all others use the other,
 					// with airportQueryType=1 for arrivals.
 					if(!arrival_url.equalsIgnoreCase("") && !arrival_url.equalsIgnoreCase("null")){
 					intent.putExtra("url", arrival_url);
 					}else	if(countrycode.equalsIgnoreCase("us"))
 					{
 						// Example: code ABC in the US gives the arrivals page for ABC on the US
 						// site.
 						intent.putExtra("url", "http://m.helloflight.com/airport.cfm?airport="+airportcode+"&show=arrivals");
 					}else
 					{ intent.putExtra("url", "http://www.flightstats.com/go/Mobile/flightStatusByAirport.do?airportCode="+airportcode+"&airportQueryType=1");
 					}
 					startActivity(intent);
 				}
 			}
 				}
 		 });
		 departure=(RelativeLayout)findViewById(R.id.layout_departures);
		 departure.setOnClickListener(new OnClickListener() {
    			
 				public void onClick(View v) {
 					if(Utils.isBlank(airport.getText().toString())){
 						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
			            	save.setTitle("Please specify an airport.");
			            	save.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                           public void onClick(DialogInterface dialog, int id) {
			                           }
			                       });
			            	
			            		save.show(); 
 					}else{
 					if(!isOnline()){
 						noNetwork();
 					}else{
 					intent.putExtra("title", getString(R.string.airport));
 					// The same rule as arrivals, but the non-US link uses airportQueryType=0 for
 					// departures.
 					if(!departure_url.equalsIgnoreCase("") && !departure_url.equalsIgnoreCase("null")){
	 					intent.putExtra("url", departure_url);
	 					}else if(countrycode.equalsIgnoreCase("us")){
 						intent.putExtra("url", "http://m.helloflight.com/Airports/"+airportcode+".Cfm");
 					}else
					 { 
						 intent.putExtra("url", "http://www.flightstats.com/go/Mobile/flightStatusByAirport.do?airportCode="+airportcode+"&airportQueryType=0");
	 					 
					 }
 					startActivity(intent);
 					}
 					}
 				}
 			});
		 
		        layout_mobilesite.setOnClickListener(new OnClickListener() {
		    			
		 				public void onClick(View v) {
		 					if(Utils.isBlank(airport.getText().toString())){
		 						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
					            	save.setTitle("Please specify an airport.");
					            	save.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					                           public void onClick(DialogInterface dialog, int id) {
					                           }
					                       });
					            	
					            		save.show(); 
		 					}else{
		 					if(!isOnline()){
		 						noNetwork();
		 					}else{
		 					intent.putExtra("title", getString(R.string.back));
		 					// afterTextChanged hides this row when mobile_url is empty or "null",
		 					// so a tap normally has a link.
		 					intent.putExtra("url", mobile_url);
		 					startActivity(intent);
		 					}
		 					}
		 				}
		 			});
		 
		 airlines=(RelativeLayout)findViewById(R.id.layout_airlines);
		 airlines.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(Utils.isBlank(airport.getText().toString())){
 						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
			            	save.setTitle("Please specify an airport.");
			            	save.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                           public void onClick(DialogInterface dialog, int id) {
			                           }
			                       });
			            	
			            		save.show(); 
 					}else{
					if(!isOnline()){
						noNetwork();
					}else{
				
					Intent intent = new Intent(Airport.this, Airlines.class);
					// Airlines gets the airport code under "airport"; the car-rental handler
					// starts the same activity with "cityid" instead.
					intent.putExtra("airport", airportcode);
					 startActivity(intent);
					}
					}
				}
			});
		 
		 car_rentals=(RelativeLayout)findViewById(R.id.layout_carrentals);
		 car_rentals.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(Utils.isBlank(airport.getText().toString())){
 						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
			            	save.setTitle("Please specify an airport.");
			            	save.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                           public void onClick(DialogInterface dialog, int id) {
			                           }
			                       });
			            	
			            		save.show(); 
 					}else{
					if(!isOnline()){
						noNetwork();
					}else{
					
					Intent intent=new Intent(Airport.this, Airlines.class);
					intent.putExtra("cityid", cityid);
					 startActivity(intent);
					}
					}
				}
			});
		 layout_hotels.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(Utils.isBlank(airport.getText().toString())){
 						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
			            	save.setTitle("Please specify an airport.");
			            	save.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                           public void onClick(DialogInterface dialog, int id) {
			                           }
			                       });
			            	
			            		save.show(); 
 					}else{
					if(!isOnline()){
						noNetwork();
					}else{
					Intent intent=new Intent(Airport.this, AirportHotels.class);
					intent.putExtra("cityid", cityid);
					 startActivity(intent);
					}
					}
				}
			});
		 
 		 layout_map.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(Utils.isBlank(airport.getText().toString())){
						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
			            	save.setTitle("Please specify an airport.");
			            	save.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                           public void onClick(DialogInterface dialog, int id) {
			                           }
			                       });
			            	
			            		save.show(); 
					}else{
					if(!isOnline()){
						noNetwork();
					}else{
						Intent intent = new Intent(Airport.this, Mapviewcustomized.class);
					intent.putExtra("title", airport.getText().toString()+" map");
					// If either coordinate fails to parse, the lat/lon extras are left out and the
					// code carries on to the check below.
					try{
					intent.putExtra("lat", Double.parseDouble(latitude));
					intent.putExtra("lon", Double.parseDouble(longitude));
					}catch(Exception e){
						
					}intent.putExtra("name", airport.getText().toString());
 					intent.putExtra("vicinity", airport.getText().toString());
					// Only the exact text "0" counts as no coordinates; in that case an alert
					// replaces the map launch.
					if(latitude.equalsIgnoreCase("0")||longitude.equalsIgnoreCase("0")){
						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
		            	save.setTitle(getString(R.string.sorry));

		            	save.setMessage(getString(R.string.map_data_not_available_for_this_airport));
		            	 save.setPositiveButton(getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
		                           public void onClick(DialogInterface dialog, int id) {
		                           }

		                       });
		            	save.show(); 
					}else{
					startActivity(intent);
					}
					}
					}
				}
 	 		 });
 	 		 layout_airportData.setOnClickListener(new OnClickListener() {
 				public void onClick(View v) {
 					if(Utils.isBlank(airport.getText().toString())){
 						AlertDialog.Builder save = new AlertDialog.Builder(Airport.this);	 
 		            	save.setTitle("Please specify an airport.");
 		            	save.setPositiveButton("OK", new DialogInterface.OnClickListener() {
 		                           public void onClick(DialogInterface dialog, int id) {
 		                           }
 		                       });
 		            	
 		            		save.show(); 
 					}else{
 					if(!isOnline()){
 						noNetwork();
 					}else{
 					Intent intent=new Intent(Airport.this, AirportData.class);
 					// The data screen gets country 1 for US airports and 0 for all others.
 					if(countrycode.equalsIgnoreCase("us")){
 					intent.putExtra("country", 1);
 					}else{
 						intent.putExtra("country", 0);
 					}
 					intent.putExtra("code", airportcode);
 					// title holds the part of the airport text before the first comma, as set by
 					// textWacther.
 					intent.putExtra("title", title.getText().toString());
 				 	startActivity(intent);
 				}
 			}}
			 });
 	 		 info_icon.setOnClickListener(new OnClickListener() {
 	 	 				public void onClick(View v) {
 	 	 					// Info popup with no title bar; touching outside or pressing back
 	 	 					// closes it.
 	 	 					Dialog dialog = new Dialog(Airport.this);
 	 						 dialog.setCanceledOnTouchOutside(true);
 	 	 					dialog.setCancelable(true);
 	 	 					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 	 	 					dialog.getWindow().getAttributes().windowAnimations = R.style.InfoDialogAnimation;
 	 	 					dialog.setContentView(R.layout.info_dialog);
 	 	 					dialog.show(); 
 	 	 				}
 	 	 			});
 	 		 
 	 		phone_icon.setOnClickListener(new OnClickListener() {
 				public void onClick(View v) {
 					
 					// ""+phoneno turns a null number into the text "null" for formatting.
 					new AlertDialog.Builder(Airport.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(getString(R.string.call)+PhoneNumberUtils.formatNumber(""+phoneno))
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Separators are stripped, the number is reformatted and its
									// dashes removed, and call() strips separators again before
									// dialing.
									call(Utils.removedash(PhoneNumberUtils.formatNumber(PhoneNumberUtils.stripSeparators(phoneno))));							
								}
							})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									removeDialog(1);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(final DialogInterface dialog) {
                           removeDialog(1);
                        }
                })
                .show();
 					 
				
 				}
 			});
 	 		 
 	 		// Runs last so the watcher fired by setText finds every view and listener in place.
 	 		restoreairportvalues();
	}

	@Override
	protected void onDestroy() {
		// Calls super first, then stops the clock timer.
		super.onDestroy();
		// The clock's timer ends with the screen.
		if(myTimer!=null) myTimer.cancel();
	}

    /**
     * Keeps the dialog in the static field and gives it the application object before showing it.
     */
    protected void callairportrecentlistdialog( AirportRecentSearchDialog customlistDialog, String txttitle) {
    	TabviewApplication application = (TabviewApplication)getApplication();
		airportlistDialog=customlistDialog;
    	airportlistDialog.showdialog(txttitle, application);
    	 airportlistDialog.show();
	}

	/**
	 * setText("") fires textWacther, but with fewer than 3 characters nothing is fetched.
	 */
	protected void clearAll() {
		airport.setText("");
    	// This must follow setText: beforeTextChanged makes the layout visible on every edit, so
    	// hiding it earlier would be undone.
    	layout_visibility.setVisibility(View.INVISIBLE);
		wifi_icon.setBackgroundResource(0);
		mobilesite_icon.setBackgroundResource(0);
		title.setText("");
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; with no
	 * active network, netInfo is null and the result is false.
	 */
	public boolean isOnline() {
	      ConnectivityManager cm =
	          (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo netInfo = cm.getActiveNetworkInfo();
	      if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	          return true;
	      }
	      return false;
	    }
	/**
	 * Dials at once with ACTION_CALL; if no app handles it, the exception is swallowed and nothing
	 * happens.
	 */
	private void call(String number) {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+PhoneNumberUtils.stripSeparators(number)));
			startActivity(callIntent);
		} catch (ActivityNotFoundException anfe) {
			
		}
	}
	/**
	 * Shows a progress dialog, fetches weather on a plain thread and posts the result back through
	 * a Handler. The Handler is made on the thread that calls this (the main thread, from
	 * onPostExecute), so handleMessage can touch views.
	 */
	private void loadReport(String zip) {
		
		try{
		// The progress dialog is skipped while the activity is finishing; any error showing it is
		// ignored.
		if (!this.isFinishing()) 
 		progressDialog = ProgressDialog.show(this, getString(R.string.weather), getString(R.string.loading), true, true);
		}catch(Exception e){ 
		    	
		    }
		final Handler handler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
		    
			  if(progressDialog!=null){
				  try{
			        progressDialog.dismiss();
				  }catch (Exception e) {
				}
			     }
			  // A null report or a report with no condition gives a toast and clears all four
			  // weather labels.
			  if(report!=null)
			  {
				  if(report.getCondition()!=null)
				  {
			     	condition.setText(report.getCondition().getDisplay() + "\n");
			     // US airports keep Fahrenheit; all others go through getCelsius.
			     if(countrycode.equalsIgnoreCase("us"))
			     {
			     	if (report.getForecasts().length > 0) {
			     		  WeatherForecast fc = report.getForecasts()[0];
			     		
			     		 high.setText("asdaF");
			     		high.setText(fc.getHigh() +"F");
			     		low.setText(fc.getLow() +"F");
			     		}
			     	temperature.setText(report.getTemp() +" F "); 
			     }else{
			    	 if (report.getForecasts().length > 0) {
			     		  WeatherForecast fc = report.getForecasts()[0];
			     		high.setText(getCelsius(fc.getHigh()));
			     		low.setText(getCelsius(fc.getLow()));
			     		}
			     	 temperature.setText(getCelsius(report.getTemp())); 
			     }
			     // The icon is found by resource name "cond" plus the condition id in the app's
			     // package; getIdentifier returns 0 when no such drawable exists.
			     String resPath = "com.ralbera.airport.pt:drawable/cond"+report.getCondition().getId();
			     int resId = getResources().getIdentifier(resPath,  null,  null);
			     weather_image.setImageDrawable(getResources().
			    		 getDrawable(resId));	 
			  }
				else
			  {
				  Toast.makeText(Airport.this, "Weather unavailable", Toast.LENGTH_SHORT).show();
					temperature.setText("");high.setText("");low.setText("");condition.setText("");
			  }
			}else
			{
				Toast.makeText(Airport.this, "Weather unavailable", Toast.LENGTH_SHORT).show();
			temperature.setText("");high.setText("");low.setText("");condition.setText("");
			}
		  }
		};
		// The fetcher is built on the calling thread; only getWeather runs on the worker.
		final YWeatherFetcher ywh=new YWeatherFetcher(zip);
		new Thread() {
		  public void run() {
			  report=ywh.getWeather();
			  handler.sendEmptyMessage(0);
		  }
		}.start();
		}


	 /**
	  * Builds a place query from the URL-encoded place and the stored language, reads the whole
	  * response byte by byte, and returns the woeid of the first place. Network and JSON errors
	  * are thrown; AsyncLoadPlacesFeed turns them into a null id.
	  */
	 private static String gettempid(String place) throws Exception {
		   String urlstring = "http://where.yahooapis.com/v1/places.q(\'"+URLEncoder.encode(place, "utf-8")+"\')?appid=YOUR_YAHOO_APP_ID&format=json&lang="+myPrefs.getString("default_language_code", "en").toLowerCase();
		   // URLEncoder has already turned spaces in the place into '+', so this only affects
		   // whitespace elsewhere in the string.
		   urlstring =urlstring.replaceAll("\\s", "%20");
		   URL updateURL = new URL(urlstring);
		   URLConnection conn = updateURL.openConnection();
		   InputStream is = conn.getInputStream();
		   BufferedInputStream bis = new BufferedInputStream(is);
		   ByteArrayBuffer baf = new ByteArrayBuffer(100);
		   int current = 0;
		   while ((current = bis.read()) != -1) {
		      baf.append((byte) current);
		   }
		   /* Convert the Bytes read to a String. */
		   String html = new String(baf.toByteArray());
		   // The bytes are decoded with the platform default charset. An empty place array throws
		   // here instead of returning a value.
		   return new JSONObject(html).getJSONObject("places").getJSONArray("place").getJSONObject(0).getString("woeid");
		 }	
		
		private void TimerMethod() {
			// This method is called directly by the timer
			// and runs in the same thread as the timer.

			// We call the method that will work with the UI
			// through the runOnUiThread method.
			runOnUiThread(Timer_Tick);
		}
		/**
		 * Advances the stored calendar by one second per tick instead of reading the system clock,
		 * so it keeps the airport's offset set in afterTextChanged.
		 */
		private Runnable Timer_Tick = new Runnable() {
			public void run() {
				//This method runs in the same thread as the UI.
				calendar.add(Calendar.SECOND, 1);
				int hour=   calendar.get(Calendar.HOUR);
				// Calendar.HOUR runs 0 to 11, so 0 is shown as 12; for example 00:30 reads 12:30
				// AM.
				if(hour==0)hour=12;
 				int minute=  calendar.get(Calendar.MINUTE);
				int second=  calendar.get(Calendar.SECOND);
				int am=  calendar.get(Calendar.AM_PM);
				// Only the minute is zero-padded: hour 2, minute 5, second 7 shows as 2:05:7.
				if(minute<10)
				{
 				clock.setText(hour+":0"+minute+":"+second); 
				}else{
					clock.setText(hour+":"+minute+":"+second);
				}
					if(am==Calendar.AM)ampm.setText("AM");
					else ampm.setText("PM") ;
					
			}
		};

		/**
		 * Restores only when the stored name is longer than 2 characters, the same length rule as
		 * the watcher; otherwise the static fields keep their current values.
		 */
		private void restoreairportvalues() {
			 
			if(myPrefs.getString("airport_name_more", "").length()>2)
			{
			airportcode=myPrefs.getString("airport_code_more", "");
			cityid=myPrefs.getString("airport_cityid_more", "");
			gmt=myPrefs.getString("airport_gmtdiff_more", "");
			countrycode=myPrefs.getString("airport_countrycode", "");
			phoneno=myPrefs.getString("airport_phoneno", "");
			latitude=myPrefs.getString("airport_latitude", "");
			longitude=myPrefs.getString("airport_longitude", "");
			email=myPrefs.getString("airport_email", "");
			wifi=myPrefs.getString("airport_wifi", "");
			arrival_url=myPrefs.getString("airport_arrival_url", "");
			departure_url=myPrefs.getString("airport_departure_url", "");
			mobile_url=myPrefs.getString("airport_mobile_url", "");
			// The name is set last because its text change fires textWacther, which reads the
			// fields restored above.
			airport.setText(myPrefs.getString("airport_name_more", ""));}
		}

		/**
		 * Integer arithmetic truncates toward zero: 75 gives 43*5/9 = 215/9 = 23, so "23°C"; 20
		 * gives -60/9 = -6.
		 */
		public String getCelsius(int fareval)
	     {
	   int cesiusval=(fareval-32)*5/9;
	   return cesiusval+"\u00B0C";
	     }
		 
		 /**
		  * city must be set before execute; the string argument passed to execute is not read.
		  */
		 private class AsyncLoadPlacesFeed extends AsyncTask<String, Void, String> {
		    	/** This is the search text for the place lookup. */
		    	String city;

		        protected String doInBackground(String... urls) {
		        	try {
		        		tempid=gettempid(city);
					} catch (Exception e) {
						e.printStackTrace();
						tempid=null;
					}	        
		            // If the lookup throws, this returns null, and the weather shows as unavailable.
		            return tempid;
		        }

		        protected void onPostExecute(String result) {
		            super.onPostExecute(result);
		            // Runs on the main thread, so the Handler in loadReport is bound to it.
		            loadReport(result);
		        }
		    }
		    /**
		     * The dialog is kept static so postdownload's item click can dismiss it.
		     */
		    public void callcustomdialog(CustomizeDialog custDialog, TextView txttemp, String txttitle, String type) {
		    	customizeDialog = custDialog;
		    	customizeDialog.showdialog(txttemp, txttitle, type);
		    	 customizeDialog.show();
		    }

		    /**
		     * Prefers the network provider, then GPS, and asks for fixes at least 1000 ms and 100
		     * m apart. The listener's constructor has just shown the progress dialog, so the
		     * branch with no provider cancels it after the toast.
		     */
		    public void gpsupdateAdapter(ArrayAdapter<String> adapter, ListView aCT, TextView temptxt, String type) {
		    	LocationListener mlocListener = new LocationBasedService(aCT, temptxt, type);
		    	String provider = null;
		    	if(ap.lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
		    		provider = LocationManager.NETWORK_PROVIDER;
		    	}else if(ap.lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
		    		provider = LocationManager.GPS_PROVIDER;
		    	}else{
		    		Toast.makeText(ap, "Provider Not available", Toast.LENGTH_LONG).show();
		    		progressDialog.cancel();
		    	}
		    	if(provider != null){
		    		ap.lm.requestLocationUpdates(provider, 1000L, 100.0F, mlocListener);
		    	}
		    }
		    
		    	    
		    /**
		     * onTextChanged starts the place and weather lookup, beforeTextChanged shows the
		     * details layout, and afterTextChanged sets the clock, icons and recent-search record.
		     */
		    final TextWatcher textWacther = new TextWatcher() {
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {
		        	// Text of 3 characters or fewer starts no lookup.
		        	if(!(airport.getText().toString().length()>2))
		        	{
		        	}
		        	else{
		        		
		        		String airportstring = airport.getText().toString();
		        		
		        		try
		        		{
		        			String temptext="";
		        		if(myPrefs.getString("default_language_code", "en").toLowerCase().equalsIgnoreCase("en"))
		        		{
		        			// List rows look like "ABC: Some Field,\n Town, Land". The title
		        			// becomes "ABC: Some Field", and the part after ':' is "Some Field,\n
		        			// Town, Land". The English path cuts that at '[', so with no bracket
		        			// the whole part is kept; the other path keeps only "Some Field".
		        			String[] titsplit1 = airportstring.trim().split("\\s*\\,\\s*",-1);
		        			title.setText(titsplit1[0]);
		        			temptext = airportstring.trim().split("\\s*\\:\\s*",-1)[1];
		        			airportstring =temptext.trim().split("\\s*\\[\\s*",-1)[0];
		        		}else{
		        			String[] titsplit = airportstring.trim().split("\\s*\\,\\s*",-1);
		        			title.setText(titsplit[0]);
		        			temptext = airportstring.trim().split("\\s*\\:\\s*",-1)[1];
		        			airportstring =temptext.trim().split("\\s*\\,\\s*",-1)[0];
		        		}
		        		}catch (Exception e) {
		        			
		        		}
		        		
		        		
		        		// If the splits throw, for example when there is no ':', airportstring is
		        		// still the full text and is looked up as it is.
		        		async=new AsyncLoadPlacesFeed();
		        		async.city=airportstring;
		        		async.execute("");
		        		
		        	}
		        }

		       

				@Override
		        public void beforeTextChanged(CharSequence s, int start, int count,
		                int after) {
		        	// Runs before every change, clearing included.
		        	layout_visibility.setVisibility(View.VISIBLE);
		        	
		        }

		        @Override
		        public void afterTextChanged(Editable s) {
		        
		        	
		        	if(airport.getText().toString().length()>2)
		        	{
		        	Time now = new Time();
		        	now.setToNow();
		        	 // Starts from the device's current time, subtracts the device's GMT offset
		        	 // (seconds) to reach UTC, then adds gmt hours. For example, a device at +1 h
		        	 // shifts by -3600 s, and gmt "5.5" adds 19800 s.
		        	 calendar=Calendar.getInstance(new Locale("en", "US"));
		        	 try{
		             	calendar.add(Calendar.SECOND, -((int)now.gmtoff));
		 				// If gmt does not parse, the first shift still applies and the clock shows
		 				// UTC.
		 				calendar.add(Calendar.SECOND, (int)(Double.parseDouble(gmt)*60*60));
		             }catch(Exception e){
		             	
		             }
		 				
		 				
		 			 int hour=   calendar.get(Calendar.HOUR);
		 			if(hour==0)hour=12;
		 	 		 int minute=  calendar.get(Calendar.MINUTE);
		 	 		 int second=  calendar.get(Calendar.SECOND);
		 	 		 int am=  calendar.get(Calendar.AM_PM);
		 	 			layout_clock.setVisibility(View.VISIBLE);
		 				if(minute<10)
		 				{
		 				clock.setText(hour+":0"+minute+":"+second); 
		 				}else{
		 					clock.setText(hour+":"+minute+":"+second);
		 				}
		 					if(am==Calendar.AM)ampm.setText("AM");
		 					else ampm.setText("PM") ;
		 					try{
		 					// Stops the previous timer so only one ticks. On the first airport,
		 					// myTimer is null and the exception is caught here.
		 					myTimer.cancel();
		 					}catch(Exception e){
		 						e.printStackTrace();
		 					}
		 					myTimer = new Timer();
		 					// The first tick runs at once and then every 1000 ms on the timer's
		 					// thread; TimerMethod moves the work onto the UI thread.
		 					myTimer.schedule(new TimerTask() {
		 					    @Override
		 					    public void run() {
		 					    	TimerMethod();
		 					    }
		 					}, 0, 1000);
					
		 				// An empty or "null" mobile URL hides the row and clears its icon.
		 				if(!mobile_url.equalsIgnoreCase("") && !mobile_url.equalsIgnoreCase("null"))
		 				{
		 					mobilesite_icon.setBackgroundResource(R.drawable.icon_mobilesite);
		 					layout_mobilesite.setVisibility(View.VISIBLE);
		 				}else{
		 					mobilesite_icon.setBackgroundResource(0);
		 					layout_mobilesite.setVisibility(View.GONE);
		 					
		 				}
		 				airportinfo.setText(email); 
		 	 		 	info_icon.setVisibility(View.VISIBLE); 
		 	 		 	
		 	 		 // wifi: "1" = free, "2" = paid
		 	 		 if(wifi.equalsIgnoreCase("1")){
		 	 		wifi_icon.setBackgroundResource(R.drawable.wifi_free);
		 	 		 }else if(wifi.equalsIgnoreCase("2")){
		 	 			wifi_icon.setBackgroundResource(R.drawable.wifi_paid);
		 	 		 }else{
		 	 			wifi_icon.setBackgroundResource(0);
		 	 		 }
		 	 		// An empty phone number hides the call icon, so the call dialog cannot open
		 	 		// without a number.
		 	 		if(phoneno.equalsIgnoreCase(""))
		 	 		{
		 	 			phonenumber.setText("");
		 	 			phone_icon.setVisibility(View.INVISIBLE);
		 	 		}else{
		 	 		phonenumber.setText(""+phoneno );
		 	 		phone_icon.setVisibility(View.VISIBLE);
		 	 		}
		 		    	// The database is created only until the "database_set" preference exists;
		 		    	// a creation failure ends the app with an Error, and an open failure is
		 		    	// rethrown.
		 		    	myDbHelper = new DataBaseHelper(Airport.this);
		 			    if(!myPrefs.contains("database_set"))
		 			        {	try {
		 						myDbHelper.createDataBase();
		 					} catch (IOException e) {
		 			 
		 						throw new Error("Unable to create database");
		 			 
		 					}}
		 			 
		 			 try {
		 				myDbHelper.openDataBase();
		 	 
		 				} catch(SQLException sqle){
		 	 
		 				throw sqle;
		 	 
		 				}
		 			 // The recent-search write runs off the main thread: it checks for an existing
		 			 // row for the code, inserts the full airport record and closes the database.
		 			 // Any exception is only logged.
		 			 new Thread() {
		 					public void run() {
		 					try{
		 						myDbHelper.ifairportrowexists(airportcode);
		 						myDbHelper.insertrecentsearch_airport(airport.getText().toString(),airportcode,cityid,
		 								gmt,countrycode,latitude,longitude,phoneno,email,wifi,arrival_url,departure_url,mobile_url);
		  	  					myDbHelper.closeDB();
		  	  			}catch(Exception e){
		  	 		       Log.i(this.toString()+"SqlException", e.toString());
		  	  			}
		 					}
		 	  				}.start();
		        	}

		        }

		    };
		    
		    /* Gps Location */
		    
		    public class LocationBasedService implements LocationListener {
		    	/**
		    	 * The list and text view to fill and the search type, passed on to each
		    	 * DownloadGpsTask.
		    	 */
		    	ListView aCT;
			    TextView temptxt;
			    String type;
			    public LocationBasedService(ListView aCtem, TextView texttem,String typ){
			    	aCT=aCtem;
			    	temptxt=texttem;
			    	type=typ;
			    	// The constructor shows a cancelable dialog; cancelling it removes this
			    	// listener's location updates.
			    	progressDialog = ProgressDialog
			         .show(
			        		 ap,
			        		 "Current location",
			                 "Fetching current location",
			                 true, true, new DialogInterface.OnCancelListener() {
			                         @Override
			                         public void onCancel(DialogInterface dialog) {
			                        	 ap.lm.removeUpdates(LocationBasedService.this);
			                         }
			                 });
			    }
		    @Override
		    public void onLocationChanged(Location location) {
	    	// Each fix starts a search by that location.
	    	DownloadGpsTask task=new DownloadGpsTask();
	    	task.aCtemp=aCT;
	    	task.texttemp=temptxt;
	    	task.type=type;
	    	task.myLocation=location;
	    	task.execute("asd");
	       
	        // If progressDialog still refers to the dialog this listener showed, cancel() runs its
	        // OnCancelListener, which removes this listener's updates.
	        progressDialog.cancel();
		    }

		    @Override
		    public void onProviderDisabled(String provider) {}

		    @Override
		    public void onProviderEnabled(String provider) {}

		    @Override
		    public void onStatusChanged(String provider, int status, Bundle extras) {}

		}
		    
		    /**
		     * Location search task: it shows the dialog's progress bar, runs parsegps on a worker
		     * thread and hands the result to postdownload.
		     */
		    private class DownloadGpsTask extends AsyncTask<String, Void, String[]> {
		    	ListView aCtemp;
		    	TextView texttemp;
		    	String type; Location myLocation;
		        protected void onPreExecute() {
		        	CustomizeDialog.titleProgressBar.setVisibility(View.VISIBLE);
		        }

		      

				@Override
				protected String[] doInBackground(String... arg0) {
					try {
						
			                // On failure, mString becomes a one-row no-network message;
			                // postdownload tells it apart from real results because it is not the
			                // same array as list.
			                mString = parsegps(myLocation);
			            } catch (Exception e) {
			            	mString=new String[1];
							mString[0]=ap.getString(R.string.no_network);
			                e.printStackTrace();
			            }
					return mString;
				}
				@Override	
				protected void onPostExecute(String[] result) {
		            postdownload(aCtemp, texttemp);
		        }
		      
		    } 
		    
		    
		    /**
		     * Sends latitude, longitude and the language code to the airport-lookup service and
		     * returns the rows from getairports.
		     */
		    private String[] parsegps(Location location) throws Exception {
		    	String urlstr="http://www.airportlookup.example/rpc/getairportfromcodes.php?";
			 urlstr = urlstr + "type=geo&lat=";
			 urlstr = urlstr + location.getLatitude();
			 urlstr = urlstr + "&long=";
			 urlstr = urlstr + location.getLongitude();
			 urlstr = urlstr + "&ml="+lang_code ;
			 urlstr=urlstr.replaceAll("\\s", "%20"); 
			  list = getairports(urlstr);
			 return list; 
	     }

		    
		    /**
		     * Stores the typed key for parse and clears mString. Only keys of 3 or more characters
		     * start a download. The adapter argument is not used, because postdownload builds its
		     * own.
		     */
		    public void updateAdapter(CharSequence s,ArrayAdapter<String> adapter, ListView aCT, TextView temptxt, String type ) {
		        key=s.toString();
		        int keylength=key.length();
		        
		        try {		        	
		        	 mString=new String[0];
		        	if(keylength>=3)
		        	{
		                DownloadImageTask downloadImageTask=new DownloadImageTask();
		                downloadImageTask.aCtemp=aCT;
		                downloadImageTask.texttemp=temptxt;
		                downloadImageTask.type=type;
			        	downloadImageTask.execute("asd");
		        	}
		        } catch (Exception e) {
	                e.printStackTrace();
	            }          
		    }
		    
		    private void postdownload(ListView aCtemp,TextView texttemp) {
		    	
		    	// The adapter is built from mString at the moment the download finishes. On success
		    	// mString is the list that the parallel arrays match; on failure, the one-row message.
		    	final boolean found = mString == list;
		    	final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		               ap, R.layout.list_item, mString);
		    	adapter.setNotifyOnChange(true);
		    	aCtemp.setAdapter(adapter);
		    	adapter.notifyDataSetChanged();
		    	CustomizeDialog.titleProgressBar.setVisibility(View.GONE);
				// The footer counts mString rows, so the error message counts as one.
				CustomizeDialog.footer_auto.setText(ap.getString(R.string.found)+mString.length+ap.getString(R.string.results) );
				
				aCtemp.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// The dialog is dismissed before the found check, so tapping the error row
						// still closes it.
						customizeDialog.dismiss();
						if(!found) return;
						// For an ArrayAdapter the item id equals the list position, so id indexes
						// the parallel arrays directly.
						airportcode = airportcode_array[(int) id];
						cityid = flight_cityidarr[(int)id];
						gmt =gmtdiff[(int)id];
						countrycode=countrycode_array[(int)id];
						latitude=latitude_array[(int) id];
						longitude=longitude_array[(int) id];
						phoneno=airport_phonenumber[(int) id];
						email=airport_email[(int) id];
						wifi=airport_wifi[(int) id];
						arrival_url=mobile_arrival_url[(int) id];
						departure_url=mobile_departure_url[(int) id];
						mobile_url=mobile_url_array[(int) id];
						
						// This must come after the fields are set. setText fires textWacther,
						// whose afterTextChanged reads airportcode, gmt, phoneno, wifi and mobile_url.
						airport.setText(mString[(int) id]);
						
	}
	});
				// When the list is scrolled, the keyboard of the dialog's search field is hidden.
				aCtemp.setOnScrollListener(new OnScrollListener() {

	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	    		InputMethodManager imm = (InputMethodManager)ap.getSystemService( Context.INPUT_METHOD_SERVICE );
				imm.hideSoftInputFromWindow( CustomizeDialog.textViewfrom.getWindowToken(), 0);
	        }
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        }});
		    }
		    
		    /**
		     * Search by typed key: it shows the dialog's progress bar, runs parse on a worker
		     * thread and hands the result to postdownload.
		     */
		    private class DownloadImageTask extends AsyncTask<String, Void, String[]> {
		    	ListView aCtemp;
		    	TextView texttemp;
		    	String type;
		        protected void onPreExecute() {
		        	CustomizeDialog.titleProgressBar.setVisibility(View.VISIBLE);
		        }

		      

				@Override
				protected String[] doInBackground(String... arg0) {
					try {
						
			                mString = parse();
			            } catch (Exception e) {
			            	mString=new String[1];
							mString[0]=ap.getString(R.string.no_network);
			                e.printStackTrace();
			            }
					return mString;
				}
				@Override	
				protected void onPostExecute(String[] result) {
		            postdownload(aCtemp, texttemp);
		        }
		      
		    }            
		    
		   
		    /**
		     * Replaces the key field with its URL-encoded form (for example "new york" becomes
		     * "new+york") and asks the lookup service for matching airports in the stored
		     * language.
		     */
		    private String[] parse() throws Exception{
		    String urlstr="http://www.airportlookup.example/rpc/getairportfromcodes.php?";
			 urlstr = urlstr + "key=";
			 key=URLEncoder.encode(key, "utf-8");
			 urlstr = urlstr + key;
			 urlstr = urlstr + "&ml="+lang_code ;
			 urlstr=urlstr.replaceAll("\\s", "%20"); 
			  list = getairports(urlstr);
			 return list;        
		    }
		    
		    /**
		     * Reads the whole response, which must be a JSON array, and wraps it in an object so
		     * JSONObject can parse it. It then sizes all parallel arrays to the array length and
		     * fills one index per entry.
		     */
		    private String[] getairports(String urlstr) throws Exception
		    {
		    	 URL updateURL = new URL(urlstr);
			     URLConnection conn = updateURL.openConnection();
			     InputStream is = conn.getInputStream();
			     BufferedInputStream bis = new BufferedInputStream(is);
			     ByteArrayBuffer baf = new ByteArrayBuffer(100);
			     int current = 0;
			     while ((current = bis.read()) != -1) {
			    	 baf.append((byte) current);
			     }
			     /* Convert the Bytes read to a String. */
			     String html = new String(baf.toByteArray());
					jString = "{ \"popup\": {\"menuitem\":";
					jString += html;
					jString += "}}";
					jObject = new JSONObject(jString);
					JSONArray jArray = jObject.getJSONObject("popup").getJSONArray("menuitem");
				
					int lengtharr=jArray.length();
					list = new String[lengtharr];
					flight_cityidarr=new String[lengtharr];
					airportcode_array=new String[lengtharr];
					gmtdiff=new String[lengtharr];
					countrycode_array=new String[lengtharr];
					latitude_array=new  String[lengtharr];
					longitude_array= new  String[lengtharr];
					airport_phonenumber=new String[lengtharr];
					airport_email=new String[lengtharr];
					airport_wifi=new String[lengtharr];
					mobile_arrival_url=new String[lengtharr];
					mobile_departure_url=new  String[lengtharr];
					mobile_url_array=new String[lengtharr];
					// A missing key in an entry stops the loop, so the later fields of that entry
					// and all later entries stay null.
					for(int i = 0; i < lengtharr; i++)
					{		try{
						airportcode_array[i]=jArray.getJSONObject(i).getString("s_code");
						// The row text is "CODE: title,\ncity, country"; textWacther splits it at
						// ':' and ',' to get the title and the place name.
						list[i]=airportcode_array[i]+": "+
					jArray.getJSONObject(i).getString("s_title")+
					",\n" + jArray.getJSONObject(i).getString("s_city") +
						", " + jArray.getJSONObject(i).getString("s_country");
						flight_cityidarr[i]=jArray.getJSONObject(i).getString("s_cityid");
						countrycode_array[i]=jArray.getJSONObject(i).getString("s_countrycode");
						gmtdiff[i]=jArray.getJSONObject(i).getString("s_gmtdiff");
						airport_phonenumber[i]=jArray.getJSONObject(i).getString("s_airport_phone_number");
						airport_email[i]=jArray.getJSONObject(i).getString("s_airport_email");
						airport_wifi[i]=jArray.getJSONObject(i).getString("wifi");
						latitude_array[i]=jArray.getJSONObject(i).getString("s_latitude");
						longitude_array[i]=jArray.getJSONObject(i).getString("s_longitude");
						mobile_arrival_url[i]=jArray.getJSONObject(i).getString("s_mobile_arrival_url");
						mobile_departure_url[i]=jArray.getJSONObject(i).getString("s_mobile_departure_url");
						mobile_url_array[i]=jArray.getJSONObject(i).getString("s_mobile_url");
					}catch(Exception e){
						e.printStackTrace();
						break;
					}
					}
			     return list;
		    }
		    
		    /**
		     * A plain alert whose OK button only closes it; the requested action is not retried.
		     */
		    public void noNetwork()
		    {
		    	  AlertDialog.Builder noNet = new AlertDialog.Builder(this);
			        
		    	  noNet.setTitle(R.string.network_not_available).setIcon(R.drawable.alert_dialog_icon);
		    	  

		    	  noNet.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                         public void onClick(DialogInterface dialog, int id) {
		                        	
		                         }
		                     });
		    		noNet.show(); 	
		    }
    
}
