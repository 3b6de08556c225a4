package com.zenrevio;

import android.graphics.drawable.Drawable;
import android.view.View;

/** One action of a QuickAction: its icon and what a tap on it does. */
public class ActionItem {
	Drawable icon;
	View.OnClickListener listener;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
