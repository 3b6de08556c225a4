/*
 * A dropdown popup under an anchor view. It holds one image view per added action, in the order
 * they were added. Build it, add the actions, then call show; dismiss closes it.
 */
package com.zenrevio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralbera.airport.pt.R;

/** A popup by its anchor view that shows the added actions' icons, in the order added. */
public class QuickAction {
	private final View anchor;
	private final ViewGroup tracks;
	private final PopupWindow window;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		tracks = (ViewGroup) LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup, null);
		// The last argument makes the popup focusable.
		window = new PopupWindow(tracks, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void addActionItem(ActionItem action) {
		// The view is inflated against tracks to get its layout params but is not attached, so
		// addView appends it after the earlier items.
		ImageView item = (ImageView) LayoutInflater.from(anchor.getContext()).inflate(R.layout.action_item, tracks, false);
		item.setImageDrawable(action.icon);
		item.setOnClickListener(action.listener);
		tracks.addView(item);
	}

	public void show() {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
