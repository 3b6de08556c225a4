/*
 * Robolectric tests of the Airport tab's lookups and of the finder tab's airport lists. They cover
 * the search dialog, the GPS search, the local-time clock, the weather, the call confirmation and
 * the paths taken without a network. Each test begins with Host.startTab, which starts
 * LookupServer and the Tabviewapp launcher, and then waits on background work through
 * Host.waitFor. The helpers pickRow, position and rowText at the end drive the finder by row text
 * and are shared with DatabaseTest.
 */
package com.zenrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbera.airport.pt.R;

import java.time.LocalTime;
import java.time.ZoneOffset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {
	@Test
	public void defaultAirportFromThePreferencesShowsAtStart() throws Exception {
		// The preferences are written before the tab starts, so the Airport screen reads them when
		// it is created. The title keeps only the part before the comma, and the LIS entry is
		// expected to show the clock and a Celsius temperature.
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
				.putString("airport_name_more", "LIS: Humberto Delgado,\n Lisbon, Portugal").putString("airport_code_more", "LIS")
				.putString("airport_gmtdiff_more", "0").putString("airport_countrycode", "PT").putString("airport_phoneno", "+351 218-413-500")
				.putString("airport_wifi", "1").putString("airport_mobile_url", "").commit();
		Activity screen = Host.startTab(0);
		assertEquals("LIS: Humberto Delgado", Host.text(screen, R.id.title));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_clock).getVisibility());
		Host.waitFor(() -> Host.text(screen, R.id.temperature).equals("20\u00B0C"));
	}

	@Test
	public void searchListsTheAirportsOfTheKeyAndShowsThePickedOne() throws Exception {
		Activity screen = Host.startTab(0);
		screen.findViewById(R.id.layoutairport).performClick();
		CustomizeDialog dialog = (CustomizeDialog) ShadowDialog.getLatestDialog();
		// A two-letter key is expected to give no list at all. The single looper pass lets any
		// queued result appear before the adapter is checked for null.
		CustomizeDialog.textViewfrom.setText("ne");
		Host.waitFor(() -> true);
		assertNull(dialog.listview.getAdapter());
		CustomizeDialog.textViewfrom.setText("new york");
		Host.waitFor(() -> dialog.listview.getAdapter() != null);
		// The footer counts the airports the key matched. Picking the first row should close the
		// dialog and fill the title, phone and info fields.
		assertEquals("Found 2 results", CustomizeDialog.footer_auto.getText().toString());
		assertEquals("JFK: John F Kennedy International,\nNew York, United States", dialog.listview.getAdapter().getItem(0));
		assertEquals("LGA: LaGuardia,\nNew York, United States", dialog.listview.getAdapter().getItem(1));
		dialog.listview.performItemClick(null, 0, 0);
		assertTrue(!dialog.isShowing());
		assertEquals("JFK: John F Kennedy International", Host.text(screen, R.id.title));
		assertEquals("(718) 244-4444", Host.text(screen, R.id.phonenumber));
		assertEquals("info@jfk.example", Host.text(screen, R.id.airportinfo));
		// JFK shows the paid-wifi icon and hides the mobile-site row. Picking BOS afterwards
		// brings both back in their other states.
		assertEquals(R.drawable.wifi_paid, shadowOf(screen.findViewById(R.id.wifi_icon).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, screen.findViewById(R.id.layout_mobilesite).getVisibility());
		Host.pick(screen, "BOS");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_mobilesite).getVisibility());
		assertEquals(R.drawable.wifi_free, shadowOf(screen.findViewById(R.id.wifi_icon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void searchDialogSaysSoWithNoNetwork() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "BOS");
		// Setting the proxy port is what this test relies on to make the search request fail. The
		// dialog is then expected to list a single "No network available" row.
		System.setProperty("http.proxyPort", "1");
		screen.findViewById(R.id.layoutairport).performClick();
		CustomizeDialog failed = (CustomizeDialog) ShadowDialog.getLatestDialog();
		CustomizeDialog.textViewfrom.setText("new york");
		Host.waitFor(() -> failed.listview.getAdapter() != null);
		assertEquals("No network available", failed.listview.getAdapter().getItem(0));
		// Clicking that error row must leave the previously picked BOS on screen.
		failed.listview.performItemClick(null, 0, 0);
		assertEquals("BOS: Logan International,\nBoston, United States", Host.text(screen, R.id.airport));
		// With no active network, the next dialog shows its nonetwork view and hides the search
		// field before anything is typed.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.findViewById(R.id.layoutairport).performClick();
		CustomizeDialog dialog = (CustomizeDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.nonetwork.getVisibility());
		assertEquals(View.GONE, CustomizeDialog.textViewfrom.getVisibility());
	}

	@Test
	public void gpsListsTheNearestAirportsFirst() throws Exception {
		Activity screen = Host.startTab(0);
		LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		// The network provider has to be enabled for the GPS button to get the simulated fix.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		screen.findViewById(R.id.layoutairport).performClick();
		CustomizeDialog dialog = (CustomizeDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.gps).performClick();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(40.0);
		here.setLongitude(-8.0);
		// At latitude 40 and longitude -8, the five results are expected in order of distance:
		// OPO, then LIS, then FRA.
		shadowOf(lm).simulateLocation(here);
		Host.waitFor(() -> dialog.listview.getAdapter() != null);
		assertEquals("Found 5 results", CustomizeDialog.footer_auto.getText().toString());
		assertTrue(dialog.listview.getAdapter().getItem(0).toString().startsWith("OPO: "));
		assertTrue(dialog.listview.getAdapter().getItem(1).toString().startsWith("LIS: "));
		assertTrue(dialog.listview.getAdapter().getItem(2).toString().startsWith("FRA: "));
	}

	@Test
	public void clockShowsTheAirportsLocalTimeAndTicksUntilTheScreenCloses() throws Exception {
		Host.startTab(0);
		// A second Airport activity is built on its own controller, so this test can pause, stop
		// and destroy it.
		ActivityController<Airport> controller = Robolectric.buildActivity(Airport.class).setup();
		Activity screen = controller.get();
		Host.pick(screen, "SFO");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_clock).getVisibility());
		String shown = Host.text(screen, R.id.clock);
		// SFO is compared at a fixed UTC-8 offset.
		LocalTime there = LocalTime.now(ZoneOffset.ofHours(-8));
		String[] hms = shown.split(":");
		// Both times are turned into seconds on a 12-hour dial, for example "3:04:05" gives
		// 3*3600+4*60+5 = 11045. floorMod handles the wrap at twelve: expected 2 against shown
		// 43198 gives 4, which is within the 5-second allowance.
		int seconds = (Integer.parseInt(hms[0]) % 12) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
		int expected = (there.getHour() % 12) * 3600 + there.getMinute() * 60 + there.getSecond();
		assertTrue(shown, Math.floorMod(expected - seconds, 12 * 3600) <= 5);
		assertEquals(there.getHour() < 12 ? "AM" : "PM", Host.text(screen, R.id.ampm));
		// Waiting for a different clock text proves the clock ticks.
		Host.waitFor(() -> !Host.text(screen, R.id.clock).equals(shown));
		controller.pause().stop().destroy();
		// After the destroy, the first sleep and looper pass let any pending tick land. The later
		// 1.5-second wait must then bring no change, showing that ticking ends with the screen.
		Thread.sleep(100);
		Host.waitFor(() -> true);
		String last = Host.text(screen, R.id.clock);
		Thread.sleep(1500);
		Host.waitFor(() -> true);
		assertEquals(last, Host.text(screen, R.id.clock));
	}

	@Test
	public void weatherInFahrenheitForTheUsInCelsiusElseUnavailableWhenItFails() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "BOS");
		// For the United States the weather is in Fahrenheit, and the temperature text keeps its
		// trailing space.
		Host.waitFor(() -> Host.text(screen, R.id.temperature).equals("41 F "));
		assertEquals("Partly Cloudy\n", Host.text(screen, R.id.condition));
		assertEquals("45F", Host.text(screen, R.id.high));
		assertEquals("33F", Host.text(screen, R.id.low));
		assertEquals(R.drawable.cond30, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.weather_image)).getDrawable()).getCreatedFromResId());
		Host.pick(screen, "LIS");
		Host.waitFor(() -> Host.text(screen, R.id.temperature).equals("20\u00B0C"));
		assertEquals("23\u00B0C", Host.text(screen, R.id.high));
		assertEquals("15\u00B0C", Host.text(screen, R.id.low));
		// The expected "-1°C" matches (30 - 32) * 5 / 9 ≈ -1.1 with the fraction dropped.
		assertEquals("-1\u00B0C", new Airport().getCelsius(30));
		Host.pick(screen, "YYZ");
		// For YYZ the weather fetch is expected to fail, which gives a toast and an empty
		// temperature.
		Host.waitFor(() -> "Weather unavailable".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", Host.text(screen, R.id.temperature));
	}

	@Test
	public void callConfirmsThenDialsTheStrippedNumber() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "BOS");
		screen.findViewById(R.id.phoneicon).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Call (617) 561-1800", Host.alertTitle());
		// Nothing is dialled until the positive button is pressed.
		assertNull(shadowOf(screen).getNextStartedActivity());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> true);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Only the digits of "(617) 561-1800" reach the tel: URI.
		assertEquals("tel:6175611800", call.getDataString());
	}

	@Test
	public void withAnAirportAndNoNetworkEveryButtonSaysSo() throws Exception {
		Activity screen = Host.startTab(0);
		Host.pick(screen, "BOS");
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Once an airport is picked but the network is gone, every row on the screen must alert,
		// and none may start an activity.
		Host.assertEveryRowAlerts(screen, "Network not available");
	}

	@Test
	public void finderListsTheAirportsOfACountryOrStateOrSaysThereAreNone() throws Exception {
		AirportFinder finder = (AirportFinder) Host.startTab(1);
		pickRow(finder, "Europe");
		pickRow(finder, "Portugal");
		// Portugal's two airports arrive from background work, and the empty-list text stays
		// hidden while rows exist.
		Host.waitFor(() -> finder.getListAdapter() != null && finder.getListAdapter().getCount() == 2);
		assertEquals("LIS: Humberto Delgado", rowText(finder, 0));
		assertEquals(View.GONE, finder.findViewById(R.id.emptytxt).getVisibility());
		// Back returns to the European countries, so Iceland can be picked next. Iceland is
		// expected to show the empty-list text instead of rows.
		finder.onBackPressed();
		pickRow(finder, "Iceland");
		Host.waitFor(() -> finder.findViewById(R.id.emptytxt).getVisibility() == View.VISIBLE);
		finder.onBackPressed();
		finder.onBackPressed();
		pickRow(finder, "North America");
		pickRow(finder, "United States");
		pickRow(finder, "New York");
		// The state list is done only once the finder's isjsondata flag is set and both rows are
		// present.
		Host.waitFor(() -> finder.isjsondata && finder.getListAdapter().getCount() == 2);
		assertEquals("JFK: John F Kennedy International", rowText(finder, 0));
		assertEquals("LGA: LaGuardia", rowText(finder, 1));
	}

	@Test
	public void pickingAnAirportInTheFinderShowsItOnTheAirportTab() throws Exception {
		Activity screen = Host.startTab(0);
		AirportFinder finder = (AirportFinder) Host.tab(1);
		pickRow(finder, "Europe");
		pickRow(finder, "Germany");
		Host.waitFor(() -> finder.isjsondata && finder.getListAdapter().getCount() == 1);
		// Clicking the Frankfurt row should switch to tab 0 and fill the Airport screen created at
		// the start of the test.
		finder.getListView().performItemClick(null, 0, 0);
		Host.waitFor(() -> Tabviewapp.tabHost.getCurrentTab() == 0);
		assertEquals("FRA: Frankfurt am Main,\nFrankfurt, Germany", Host.text(screen, R.id.airport));
		assertEquals("FRA: Frankfurt am Main", Host.text(screen, R.id.title));
		assertEquals("+49 69-6900", Host.text(screen, R.id.phonenumber));
	}

	/** Clicks the finder's row that starts with the text, then waits for the next list. */
	static void pickRow(AirportFinder finder, String text) throws Exception {
		// The current adapter is captured first. The next list counts as loaded only when the
		// finder holds a different adapter.
		Host.waitFor(() -> finder.getListAdapter() != null);
		ListAdapter before = finder.getListAdapter();
		// The text must match the start of some row; otherwise position gives -1.
		int position = position(finder, text);
		ListView list = finder.getListView();
		list.performItemClick(null, position, before.getItemId(position));
		Host.waitFor(() -> finder.getListAdapter() != before);
	}

	static int position(AirportFinder finder, String text) {
		ListAdapter adapter = finder.getListAdapter();
		// A null adapter ends the loop at once and gives -1.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (rowText(finder, i).startsWith(text)) {
				return i;
			}
		}
		return -1;
	}

	static String rowText(AirportFinder finder, int position) {
		// Each call inflates a new row view from the adapter rather than reading what the ListView
		// has laid out.
		View row = finder.getListAdapter().getView(position, null, finder.getListView());
		return ((TextView) row.findViewById(R.id.names)).getText().toString();
	}
}
