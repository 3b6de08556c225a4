package com.zenrevio;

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

	static String alertTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
	}
}
