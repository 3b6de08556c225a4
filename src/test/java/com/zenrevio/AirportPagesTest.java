/*
 * Robolectric tests of the pages reached from the Airport tab. Each test picks an airport and taps
 * a row on the screen. It then checks either the url of the web page opened, or the list or
 * figures the opened screen loads.
 */
package com.zenrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralbera.airport.pt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AirportPagesTest {
	/**
	 * JFK has its own arrival and departure pages. BOS and LGA use one site with the code in the
	 * address. LIS uses another site, where airportQueryType 1 means arrivals and 0 means
	 * departures.
	 */
	@Test
	public void arrivalsAndDeparturesOpenTheAirportsOwnPageElseTheUsOrTheOtherSite() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "JFK");
		assertEquals("http://m.jfk.example/arrivals", page(screen, R.id.layout_arrivals));
		assertEquals("http://m.jfk.example/departures", page(screen, R.id.layout_departures));
		Host.pick(screen, "BOS");
		assertEquals("http://m.helloflight.com/airport.cfm?airport=BOS&show=arrivals", page(screen, R.id.layout_arrivals));
		assertEquals("http://m.helloflight.com/Airports/BOS.Cfm", page(screen, R.id.layout_departures));
		Host.pick(screen, "LGA");
		assertEquals("http://m.helloflight.com/airport.cfm?airport=LGA&show=arrivals", page(screen, R.id.layout_arrivals));
		assertEquals("http://m.helloflight.com/Airports/LGA.Cfm", page(screen, R.id.layout_departures));
		Host.pick(screen, "LIS");
		assertEquals("http://www.flightstats.com/go/Mobile/flightStatusByAirport.do?airportCode=LIS&airportQueryType=1",
				page(screen, R.id.layout_arrivals));
		assertEquals("http://www.flightstats.com/go/Mobile/flightStatusByAirport.do?airportCode=LIS&airportQueryType=0",
				page(screen, R.id.layout_departures));
	}

	@Test
	public void mobileSiteOpensTheAirportsMobilePage() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "LIS");
		assertEquals("http://m.lis.example/", page(screen, R.id.layout_mobilesite));
	}

	/**
	 * The three lists are checked in the order the adapter holds them, which is the order of the
	 * answer. Car rentals and hotels go by the city id, "101" for BOS; airlines go by the airport
	 * code.
	 */
	@Test
	public void airlinesCarRentalsAndHotelsOfTheAirportFromTheService() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "BOS");
		ListActivity airlines = (ListActivity) open(screen, R.id.layout_airlines);
		assertEquals("BOS", airlines.getIntent().getStringExtra("airport"));
		assertEquals("Airlines at this airport", Host.text(airlines, R.id.title));
		assertRows(airlines, "Alpha Air\n1-800-555-0101", "Blue Sky Airlines\n1-800-555-0103");
		ListActivity cars = (ListActivity) open(screen, R.id.layout_carrentals);
		assertEquals("101", cars.getIntent().getStringExtra("cityid"));
		assertEquals("Car rentals in this city", Host.text(cars, R.id.title));
		assertRows(cars, "Budget Rides\n1-800-555-0301");
		ListActivity hotels = (ListActivity) open(screen, R.id.layout_hotels);
		assertEquals(AirportHotels.class, hotels.getClass());
		assertEquals("Hotels in this city", Host.text(hotels, R.id.title));
		assertRows(hotels, "Harbor Inn\n1-800-555-0203", "Airport Lodge\n1-800-555-0201");
	}

	/**
	 * The wait is needed because the rows load in a background task. Zero rows must leave the
	 * list's empty view visible.
	 */
	@Test
	public void airportWithoutAirlinesOrHotelsSaysSo() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "SFO");
		for (int row : new int[] {R.id.layout_airlines, R.id.layout_hotels}) {
			ListActivity list = (ListActivity) open(screen, row);
			Host.waitFor(() -> list.getListAdapter() != null);
			assertEquals(0, list.getListAdapter().getCount());
			assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
		}
	}

	/**
	 * The map must come from the coordinates and the airport name. YYZ has no map data, so it must
	 * show the alert and start nothing.
	 */
	@Test
	public void mapOpensForTheCoordinatesOrSaysThereIsNoMapData() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "BOS");
		Activity map = open(screen, R.id.layout_map);
		assertEquals(Mapviewcustomized.class, map.getClass());
		assertEquals(42.3656, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
		assertEquals(-71.0096, map.getIntent().getDoubleExtra("lon", 0), 1e-9);
		String url = shadowOf((WebView) map.findViewById(R.id.helloWebView)).getLastLoadedUrl();
		assertTrue(url, url.contains("q=42.3656,-71.0096(BOS"));
		assertTrue(Host.text(map, R.id.back).endsWith(" map"));
		Host.pick(screen, "YYZ");
		// Reset first, so that the latest alert is the one this click raises.
		ShadowAlertDialog.reset();
		screen.findViewById(R.id.layout_map).performClick();
		assertEquals("Sorry", Host.alertTitle());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Map data not available for this airport.", shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/**
	 * The "country" extra is 1 for the US airport BOS and 0 for LIS. FRA gets no data, so it shows
	 * the empty text.
	 */
	@Test
	public void airportDataForAUsAirportAndAnother() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "BOS");
		Activity data = open(screen, R.id.layout_apdata);
		assertEquals(1, data.getIntent().getIntExtra("country", -1));
		assertEquals("BOS: Logan International", Host.text(data, R.id.title));
		Host.waitFor(() -> Host.text(data, R.id.avg_delay).equals("Average delay: 14 min"));
		assertEquals("Arrivals: 12 min", Host.text(data, R.id.delay_arr));
		assertEquals("Departures: 16 min", Host.text(data, R.id.delay_dep));
		assertEquals("Cancellations: 1.2%", Host.text(data, R.id.cancelation));
		Host.pick(screen, "LIS");
		Activity other = open(screen, R.id.layout_apdata);
		assertEquals(0, other.getIntent().getIntExtra("country", -1));
		Host.waitFor(() -> Host.text(other, R.id.avg_delay).equals("Average delay: 9 min"));
		Host.pick(screen, "FRA");
		Activity none = open(screen, R.id.layout_apdata);
		Host.waitFor(() -> none.findViewById(R.id.emptytxt).getVisibility() == View.VISIBLE);
	}

	/** Taps the row and gives the url of the web page it opens. */
	private static String page(Activity screen, int row) {
		screen.findViewById(row).performClick();
		// getNextStartedActivity removes the intent it returns, so each tap is checked against its
		// own started screen.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Webview.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	/** Taps the row and starts the screen that it opens. */
	private static Activity open(Activity screen, int row) throws Exception {
		screen.findViewById(row).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The screen is built with the tap's own intent so it gets the extras. setup() runs it
		// through create and resume, which starts its loading.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/**
	 * Waits for the adapter first, because it is set only after the background load finishes.
	 */
	private static void assertRows(ListActivity list, String... rows) throws Exception {
		Host.waitFor(() -> list.getListAdapter() != null);
		assertEquals(rows.length, list.getListAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], list.getListAdapter().getItem(i));
		}
	}
}
