package com.zenrevio;

import android.app.Activity;
import android.widget.TextView;

/**
 * The settings screen is not part of this program; only its two fields that CustomizeDialog
 * routes by are here. No screen sets them, so they stay null.
 */
public class SettingsActivity extends Activity {
	public static TextView defaultairport, country_residence;
}
