package com.zenrevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The host's part that the tests share: the tab's activity, and waits for background work. */
final class Host {
	private Host() {
	}

	/** Starts the launcher, switches to the tab and starts that tab's activity from its spec. */
	static Activity startTab(int index) throws Exception {
		Robolectric.buildActivity(Tabviewapp.class).setup();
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

	static String alertTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
	}
}
