package com.zenrevio;

import android.app.Application;

/**
 * Keeps the phone directory's refresh flag: PhoneGroup sets it when it is restored or destroyed,
 * and rebuilds its lists once on the next resume.
 */
public class TabviewApplication extends Application {
	private boolean phonerefresh = false;

	public boolean getphonerefresh() {
		return phonerefresh;
	}

	public void setphonerefresh(boolean refresh) {
		phonerefresh = refresh;
	}
}
