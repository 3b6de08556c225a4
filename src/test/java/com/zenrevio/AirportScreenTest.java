/*
 * Robolectric tests of the launcher and the Airport screen. They cover the three tabs, the info
 * dialog, clearing the chosen airport, the alert shown when no airport is chosen, and the back
 * button.
 */
package com.zenrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralbera.airport.pt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AirportScreenTest {
	@Test
	public void launcherOpensThreeTabsWithTheAirportScreenFirst() throws Exception {
		Activity screen = Host.startTab(0);
		// Airport must be the open tab at index 0, with the finder and phone tabs registered by
		// their tags.
		assertEquals(0, Tabviewapp.tabHost.getCurrentTab());
		assertEquals(Airport.class, screen.getClass());
		assertEquals("Airport", shadowOf(shadowOf(Tabviewapp.tabHost).getSpecByTag("airport")).getIndicatorLabel());
		assertEquals(AirportFinder.class.getName(), shadowOf(shadowOf(Tabviewapp.tabHost).getSpecByTag("airportfinder"))
				.getContentAsIntent().getComponent().getClassName());
		assertEquals(PhoneGroup.class.getName(), shadowOf(shadowOf(Tabviewapp.tabHost).getSpecByTag("phone"))
				.getContentAsIntent().getComponent().getClassName());
		assertNotNull(screen.findViewById(R.id.layout_arrivals));
		// A fresh screen starts with no airport chosen.
		assertEquals("", ((TextView) screen.findViewById(R.id.airport)).getText().toString());
	}

	@Test
	public void infoIconOpensTheInfoDialog() throws Exception {
		Activity screen = Host.startTab(0);
		screen.findViewById(R.id.info_icon).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(android.R.id.content));
	}

	@Test
	public void clearAllEmptiesTheAirportAndHidesItsDetails() throws Exception {
		Activity screen = Host.startTab(0);
		// The fields are set before the text, because the airport field's text watcher reads them
		// as soon as the text changes.
		Airport.airportcode = "BOS";
		Airport.gmt = "-5";
		Airport.phoneno = "";
		Airport.wifi = "1";
		Airport.mobile_url = "http://m.bos.example/";
		Airport.airport.setText("BOS: Logan International,\n Boston, United States");
		// The title keeps only the text before the first comma. wifi "1" must give the wifi icon a
		// background.
		assertEquals("BOS: Logan International", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertNotNull(screen.findViewById(R.id.wifi_icon).getBackground());
		// Clearing must empty the field, hide the details block, blank the title and drop both
		// icons' backgrounds.
		screen.findViewById(R.id.clearall).performClick();
		assertEquals("", Airport.airport.getText().toString());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_visibility).getVisibility());
		assertEquals("", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertNull(screen.findViewById(R.id.wifi_icon).getBackground());
		assertNull(screen.findViewById(R.id.mobilesite_icon).getBackground());
	}

	@Test
	public void everyButtonAsksForAnAirportFirst() throws Exception {
		Activity screen = Host.startTab(0);
		// With no airport chosen, every row must alert with this message.
		Host.assertEveryRowAlerts(screen, "Please specify an airport.");
	}

	@Test
	public void backClosesTheAirportScreen() throws Exception {
		Activity screen = Host.startTab(0);
		screen.findViewById(R.id.back).performClick();
		// Back only finishes the screen.
		assertTrue(screen.isFinishing());
	}
}
