package com.zenrevio;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric on SDK 35 cannot start an ActivityGroup's children, so this
 * starts the intent's activity and hands back its window, its decor view left unattached for
 * the group to add.
 */
@Implements(LocalActivityManager.class)
public class LocalActivityManagerShadow {
	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get().getWindow();
	}
}
