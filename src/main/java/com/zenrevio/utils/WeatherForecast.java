package com.zenrevio.utils;

/** One day of the feed's forecast, in degrees F. */
public class WeatherForecast {
	private final int low, high;

	public WeatherForecast(int low, int high) {
		this.low = low;
		this.high = high;
	}

	public int getLow() {
		return low;
	}

	public int getHigh() {
		return high;
	}
}
