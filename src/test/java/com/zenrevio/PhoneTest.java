/*
 * Robolectric tests of the phone tab, whose PhoneGroup flipper holds the airline, hotel, car and
 * agency lists as children 0 to 3, and of the Webview screen. They cover the quick-action popup a
 * row tap opens, the buttons that flip between the lists, a group restored from saved state with
 * its searches put back, and the Webview's back button. The actions start activities through the
 * application, so each started intent is read from the application's shadow. The tap and popup
 * helpers drive a row the way a touch does and fetch the popup it opened.
 */
package com.zenrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralbera.airport.pt.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
	@Test
	public void quickActionsOfferWhatTheRowHasAndRunThem() throws Exception {
		Host.startTab(2);
		ListView list = DatabaseTest.phoneList(0);
		Host.waitFor(() -> list.getAdapter() != null);

		// Row 5 (Delta Link) offers two actions, and the first one dials its number and closes the
		// popup.
		ViewGroup actions = tap(list, 5);
		assertEquals(2, actions.getChildCount());
		actions.getChildAt(0).performClick();
		assertFalse(popup().isShowing());
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18005550106", call.getDataString());

		// Row 0 (Alpha Air) offers all five actions, in the icon order checked below.
		actions = tap(list, 0);
		assertEquals(5, actions.getChildCount());
		int[] icons = {R.drawable.safari, R.drawable.phone, R.drawable.flight_status, R.drawable.check_in, R.drawable.delete};
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], shadowOf(((ImageView) actions.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		actions.getChildAt(0).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The web action opens Webview with the row's site as "url" and "Back" as its title.
		assertEquals(Webview.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.alphaair.example/", web.getStringExtra("url"));
		assertEquals("Back", web.getStringExtra("title"));
		// Child 3 is check-in, which opens the airline's check-in page.
		actions.getChildAt(3).performClick();
		assertEquals("http://www.alphaair.example/checkin", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));

		// The list binds row 5 after row 0, then row 0 is clicked from the keyboard.
		View first = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(5, null, list);
		list.performItemClick(first, 0, 0);
		actions = (ViewGroup) popup().getContentView();
		// Five actions show that the popup follows the clicked row 0, not row 5, which was bound
		// last.
		assertEquals(5, actions.getChildCount());
		// Delete closes the popup and starts nothing.
		actions.getChildAt(4).performClick();
		assertFalse(popup().isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// With the network gone, the flight-status action alerts instead of starting anything, and
		// the popup stays open.
		shadowOf((ConnectivityManager) PhoneGroup.phonegroup.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		actions = tap(list, 0);
		actions.getChildAt(2).performClick();
		assertEquals("No Network Available", Host.alertTitle());
		assertTrue(popup().isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void hotelsCarsAndAgenciesButtonsShowTheirOwnSearchableLists() throws Exception {
		Host.startTab(2);
		int[] buttons = {R.id.phone_flights_hotels, R.id.phone_flights_cars, R.id.phone_flights_agencies};
		String[][] rows = {{" A|Airport Lodge", " G|Grand Plaza Hotel", " H|Harbor Inn"},
				{" B|Budget Rides", " C|City Cars", " D|Drive Now"}, {" S|Sky Travel", " T|Travel Hub", " W|World Tours"}};
		String[] search = {"gr", "d", "w"};
		String[] found = {" G|Grand Plaza Hotel", " D|Drive Now", " W|World Tours"};
		// Each button flips to the list at kind + 1. Its search is applied at once and narrows the
		// list to one row, and the list's own button flips back to child 0.
		for (int kind = 0; kind < 3; kind++) {
			PhoneGroup.phonegroup.phoneflipper.getChildAt(0).findViewById(buttons[kind]).performClick();
			assertEquals(kind + 1, PhoneGroup.phonegroup.phoneflipper.getDisplayedChild());
			ListView list = DatabaseTest.phoneList(kind + 1);
			Host.waitFor(() -> list.getAdapter() != null);
			assertEquals(3, list.getAdapter().getCount());
			for (int i = 0; i < 3; i++) {
				assertEquals(rows[kind][i], DatabaseTest.phoneRow(list, i));
			}
			searchbar(kind).setText(search[kind]);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(found[kind], DatabaseTest.phoneRow(list, 0));
			PhoneGroup.phonegroup.phoneflipper.getChildAt(kind + 1).findViewById(new int[] {R.id.phone_hotels_flights,
					R.id.phone_cars_flights, R.id.phone_agencies_flights}[kind]).performClick();
			assertEquals(0, PhoneGroup.phonegroup.phoneflipper.getDisplayedChild());
		}
	}

	@Test
	public void restoredGroupKeepsItsTabRebuildsOnceAndPutsBackTheSearches() throws Exception {
		Host.startTab(2);
		// The saved "currentphonetab" value of 2 should come back as the displayed child of the
		// restored group.
		Bundle saved = new Bundle();
		saved.putInt("currentphonetab", 2);
		TabviewApplication application = (TabviewApplication) RuntimeEnvironment.getApplication();
		ActivityController<PhoneGroup> restored = Robolectric.buildActivity(PhoneGroup.class).setup(saved);
		PhoneGroup group = restored.get();
		// The static phonegroup field must now point at the restored instance, since the tests
		// reach the lists through it.
		assertSame(group, PhoneGroup.phonegroup);
		assertEquals(4, group.phoneflipper.getChildCount());
		assertEquals(2, group.phoneflipper.getDisplayedChild());
		// The application's phonerefresh flag stays false while the group lives, and the destroy
		// at the end is expected to set it.
		assertFalse(application.getphonerefresh());
		View cars = group.phoneflipper.getChildAt(2);
		// A pause and resume must keep the same cars view, so the lists are not rebuilt on resume.
		restored.pause().resume();
		assertSame(cars, group.phoneflipper.getChildAt(2));

		Map<String, String> values = new HashMap<String, String>();
		values.put("phoneflightval", "coa");
		values.put("phonehotelval", "har");
		values.put("phonecarval", "dri");
		values.put("phoneagenval", "sky");
		// Each key restores one list's search: "coa" for airlines, "har" for hotels, "dri" for
		// cars and "sky" for agencies. Every list narrows to its one row, and the static search
		// bars show the restored text.
		group.setprevvalues(values);
		String[] expected = {" C|Coastal Air", " H|Harbor Inn", " D|Drive Now", " S|Sky Travel"};
		for (int kind = 0; kind < 4; kind++) {
			ListView list = DatabaseTest.phoneList(kind);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(expected[kind], DatabaseTest.phoneRow(list, 0));
		}
		assertEquals("coa", PhoneFlightActivity.searchbar.getText().toString());
		assertEquals("sky", PhoneAgenciesActivity.searchbar.getText().toString());

		restored.pause().stop().destroy();
		assertTrue(application.getphonerefresh());
	}

	@Test
	public void webviewShowsTheUrlUnderTheTitleAndBackClosesIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Webview.class)
				.putExtra("url", "http://www.alphaair.example/").putExtra("title", "Back");
		Webview page = Robolectric.buildActivity(Webview.class, intent).setup().get();
		// The Webview is expected to load the "url" extra and label its back button with the
		// "title" extra.
		assertEquals("http://www.alphaair.example/", shadowOf((WebView) page.findViewById(R.id.helloWebView)).getLastLoadedUrl());
		Button back = (Button) page.findViewById(R.id.back);
		assertEquals("Back", back.getText().toString());
		back.performClick();
		assertTrue(page.isFinishing());
	}

	private static EditText searchbar(int kind) {
		// The order is hotels, cars, agencies, matching kind 0 to 2 in the button test.
		return new EditText[] {PhoneHotelsActivity.searchbar, PhoneCarsActivity.searchbar, PhoneAgenciesActivity.searchbar}[kind];
	}

	/** Taps the row as the list does, and gives the quick actions it shows. */
	private static ViewGroup tap(ListView list, int position) {
		// The row is inflated and passed to performItemClick, as a touch would pass it, so the
		// popup can anchor on a real view.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		assertTrue(popup().isShowing());
		return (ViewGroup) popup().getContentView();
	}

	private static PopupWindow popup() {
		// This returns the most recently shown popup, so after a dismissal it still gives the
		// closed window whose isShowing is checked.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
