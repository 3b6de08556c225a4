package com.zenrevio.utils;

/**
 * The feed's current condition: its text, and its code as the id of the drawable cond<id>. The
 * feed's codes run from 0 to 47, with 3200 for not available; the drawables from 1, so any other
 * code shows as 3200.
 */
public class WeatherCondition {
	private final String display;
	private final int id;

	public WeatherCondition(String display, int code) {
		this.display = display;
		id = code >= 1 && code <= 47 ? code : 3200;
	}

	public String getDisplay() {
		return display;
	}

	public int getId() {
		return id;
	}
}
