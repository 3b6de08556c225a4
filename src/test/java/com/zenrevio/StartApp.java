package com.zenrevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevio.stubs.LookupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app under Robolectric, its host: the launcher Tabviewapp, then its current tab's
 * activity, and prints what that screen shows. The lookup stand-in (stubs/) answers its requests.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		LookupServer.start();
		Robolectric.buildActivity(Tabviewapp.class).setup();
		ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(Tabviewapp.tabHost).getCurrentTabSpec());
		Intent intent = spec.getContentAsIntent();
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		System.out.println("Tab " + Tabviewapp.tabHost.getCurrentTab() + " (" + spec.getIndicatorLabel() + "): "
				+ screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
