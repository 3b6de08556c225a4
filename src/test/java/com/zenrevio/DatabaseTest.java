/*
 * Robolectric tests of the app's database-backed parts: the recent-airports history on the Airport
 * tab, opening the bundled database, the finder tab's continent-to-state drill-down, and the
 * airline phone list with its letter headers, section index and search filter. Each test starts
 * its tab through Host, which launches Tabviewapp first. Because the screens fill their lists on
 * real background threads, the tests poll with Host.waitFor instead of asserting at once. The
 * static helpers at the end rebuild row views from an adapter to read back what a row shows, and
 * PhoneTest reuses phoneList and phoneRow.
 */
package com.zenrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralbera.airport.pt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	@Test
	public void historyListsTheShownAirportsNewestFirstAndShowsAPickAgain() throws Exception {
		Activity screen = Host.startTab(0);
		// BOS is picked twice. Each pick waits until its code is the newest saved row, so the next
		// pick cannot overtake the previous save.
		for (String code : new String[] {"BOS", "LIS", "BOS"}) {
			Host.pick(screen, code);
			Host.waitFor(() -> code.equals(newest(screen)));
		}
		screen.findViewById(R.id.history).performClick();
		ListView recent = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.recentlist);
		// Three picks of two codes are expected to give two rows with BOS on top, so a repeated
		// pick moves its airport up rather than adding a second row.
		Host.waitFor(() -> recent.getAdapter().getCount() == 2 && rows(recent)[0].startsWith("BOS"));
		assertEquals("LIS: Humberto Delgado,\nLisbon, Portugal", rows(recent)[1]);
		// Clicking the older LIS row should close the dialog and refill the screen, including the
		// static Airport.airportcode and Airport.cityid fields checked below.
		recent.performItemClick(null, 1, recent.getAdapter().getItemId(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("LIS: Humberto Delgado,\nLisbon, Portugal", Host.text(screen, R.id.airport));
		assertEquals("LIS: Humberto Delgado", Host.text(screen, R.id.title));
		assertEquals("+351 218-413-500", Host.text(screen, R.id.phonenumber));
		assertEquals("LIS", Airport.airportcode);
		assertEquals("201", Airport.cityid);
	}

	@Test
	public void databaseOpensOnlyOnceTheBundledCopyIsMadeAndMarkedSet() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DataBaseHelper db = new DataBaseHelper(context);
		// Opening before createDataBase must throw. createDataBase then has to record
		// "database_set" in the "preference" file before openDataBase succeeds.
		assertThrows(SQLException.class, db::openDataBase);
		db.createDataBase();
		assertTrue(context.getSharedPreferences("preference", Context.MODE_PRIVATE).contains("database_set"));
		db.openDataBase();
		// The six rows match the six airlines that the phone-list tests below expect.
		assertEquals(6, db.getphonenumbers("airline", "phone_").getCount());
		db.closeDB();
	}

	@Test
	public void finderStepsThroughContinentsCountriesStatesAndBackUp() throws Exception {
		AirportFinder finder = (AirportFinder) Host.startTab(1);
		// The continent list is loaded off the main thread, so the adapter is null until the
		// looper delivers it.
		Host.waitFor(() -> finder.getListAdapter() != null);
		assertEquals("Select a continent", Host.text(finder, R.id.header_jaba));
		assertEquals("Asia,Europe,North America", names(finder));
		LookupTest.pickRow(finder, "North America");
		assertEquals("Canada,United States", names(finder));
		assertEquals("Select a country", Host.text(finder, R.id.header_jaba));
		LookupTest.pickRow(finder, "United States");
		assertEquals("California,Massachusetts,New York,Vermont", names(finder));
		assertEquals("Select a state or province", Host.text(finder, R.id.header_jaba));
		// Each back press climbs one level and restores that level's header along with its rows.
		finder.onBackPressed();
		assertEquals("Canada,United States", names(finder));
		assertEquals("Select a country", Host.text(finder, R.id.header_jaba));
		finder.onBackPressed();
		// One pass of the main looper lets queued work run before the continent list is read
		// again.
		Host.waitFor(() -> true);
		assertEquals("Asia,Europe,North America", names(finder));
		assertEquals("Select a continent", Host.text(finder, R.id.header_jaba));
		// Bound last is North America; a click from the keyboard asks the adapter nothing.
		ListAdapter continents = finder.getListAdapter();
		finder.getListView().performItemClick(null, 0, 0);
		// The country list arrives asynchronously, so the test waits for a new adapter rather than
		// for a row count.
		Host.waitFor(() -> finder.getListAdapter() != continents);
		assertEquals("Japan", names(finder));
		finder.onBackPressed();
		// From the country level, the first back press returns to continents and the second
		// finishes the activity.
		finder.onBackPressed();
		assertTrue(finder.isFinishing());
	}

	@Test
	public void airlineListHasALetterHeaderOverEachInitialAndASectionIndex() throws Exception {
		Host.startTab(2);
		// Child 0 of the phone flipper is the airline list; PhoneTest uses children 1 to 3 for
		// hotels, cars and agencies.
		ListView list = phoneList(0);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		// phoneRow writes the letter header, a bar and the title. Rows that share the previous
		// row's initial show no header, for example "Atlantic Wings" after " A|Alpha Air".
		String[] expected = {" A|Alpha Air", "Atlantic Wings", " B|Blue Sky Airlines", "Boreal Airways", " C|Coastal Air", " D|Delta Link"};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], phoneRow(list, i));
		}
		SectionIndexer index = (SectionIndexer) list.getAdapter();
		// Position 2 is the first B row (Blue Sky Airlines) and position 4 the first C row
		// (Coastal Air).
		assertEquals(2, index.getPositionForSection(12));
		assertEquals(4, index.getPositionForSection(13));
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is expected to carry the mobile-site icon, while row 1's icon view has no
		// background.
		assertEquals(R.drawable.icon_mobilesite, shadowOf(row.findViewById(R.id.mobilesite_icon).getBackground()).getCreatedFromResId());
		assertEquals(null, list.getAdapter().getView(1, null, list).findViewById(R.id.mobilesite_icon).getBackground());
	}

	@Test
	public void typingNarrowsTheAirlineList() throws Exception {
		Host.startTab(2);
		ListView list = phoneList(0);
		Host.waitFor(() -> list.getAdapter() != null);
		// The filter is applied synchronously, since the counts are checked with no wait. "b"
		// keeps both B rows, and the first of them still shows its header.
		PhoneFlightActivity.searchbar.setText("b");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(" B|Blue Sky Airlines", phoneRow(list, 0));
		assertEquals("Boreal Airways", phoneRow(list, 1));
		PhoneFlightActivity.searchbar.setText("bor");
		assertEquals(1, list.getAdapter().getCount());
		PhoneFlightActivity.searchbar.setText("zz");
		assertEquals(0, list.getAdapter().getCount());
		// Clearing the text restores all six rows.
		PhoneFlightActivity.searchbar.setText("");
		assertEquals(6, list.getAdapter().getCount());
	}

	/** The code of the newest recent search, saved by Airport's own thread. */
	static String newest(Activity screen) {
		// A separate helper is opened on each call, so every poll reads whatever the Airport
		// screen's thread has saved so far.
		DataBaseHelper db = new DataBaseHelper(screen);
		db.openDataBase();
		Cursor cursor = db.getrecentairports();
		// An empty history gives null, which keeps waitFor polling.
		String code = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("s_code")) : null;
		// The cursor and the database are closed on every call, so repeated polls leave nothing
		// open.
		cursor.close();
		db.closeDB();
		return code;
	}

	static ListView phoneList(int child) {
		return (ListView) PhoneGroup.phonegroup.phoneflipper.getChildAt(child).findViewById(android.R.id.list);
	}

	/** The row's title, after its letter header and a bar where it has one. */
	static String phoneRow(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so nothing from an earlier
		// binding is reused.
		View row = list.getAdapter().getView(position, null, list);
		TextView header = (TextView) row.findViewById(R.id.list_header);
		String title = ((TextView) row.findViewById(R.id.names)).getText().toString();
		// A header counts only when visible; a hidden header's text is ignored.
		return header.getVisibility() == View.VISIBLE ? header.getText() + "|" + title : title;
	}

	static String[] rows(ListView list) {
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Only the names view is read, which for history rows holds the full two-line airport
			// label.
			rows[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.names)).getText().toString();
		}
		return rows;
	}

	static String names(AirportFinder finder) {
		ListAdapter adapter = finder.getListAdapter();
		StringBuilder names = new StringBuilder();
		// Commas go between titles only, so "Canada,United States" has no trailing separator.
		for (int i = 0; i < adapter.getCount(); i++) {
			names.append(i > 0 ? "," : "").append(LookupTest.rowText(finder, i));
		}
		return names.toString();
	}
}
