package com.zenrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import android.widget.TextView;

import com.ralbera.airport.pt.R;
import com.zenrevio.stubs.LookupServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The host's part that the tests share: the tab's activity, and waits for background work. */
final class Host {
	private Host() {
	}

	/** Starts the lookup stand-in and the launcher, then the tab's activity. */
	static Activity startTab(int index) throws Exception {
		LookupServer.start();
		Robolectric.buildActivity(Tabviewapp.class).setup();
		return tab(index);
	}

	/** Switches to the tab and starts its activity from its spec. */
	static Activity tab(int index) throws Exception {
		Tabviewapp.tabHost.setCurrentTab(index);
		Intent intent = shadowOf(shadowOf(Tabviewapp.tabHost).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Runs the main looper until the condition holds; background work runs on real threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Searches the Airport screen's dialog for the key and picks the first airport found. */
	static void pick(Activity screen, String key) throws Exception {
		screen.findViewById(R.id.layoutairport).performClick();
		final CustomizeDialog dialog = (CustomizeDialog) ShadowDialog.getLatestDialog();
		CustomizeDialog.textViewfrom.setText(key);
		waitFor(() -> dialog.listview.getAdapter() != null);
		dialog.listview.performItemClick(null, 0, 0);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps each of the Airport screen's rows and checks that each only alerts with the title. */
	static void assertEveryRowAlerts(Activity screen, String title) {
		int[] rows = {R.id.layout_arrivals, R.id.layout_departures, R.id.layout_mobilesite, R.id.layout_airlines,
				R.id.layout_carrentals, R.id.layout_hotels, R.id.layout_map, R.id.layout_apdata};
		for (int row : rows) {
			ShadowAlertDialog.reset();
			screen.findViewById(row).performClick();
			assertEquals(title, alertTitle());
		}
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	static String alertTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
	}
}
