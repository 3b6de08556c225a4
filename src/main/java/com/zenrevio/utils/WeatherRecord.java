package com.zenrevio.utils;

/** The weather at a place: its condition, the temperature in degrees F, and the forecasts. */
public class WeatherRecord {
	private final WeatherCondition condition;
	private final int temp;
	private final WeatherForecast[] forecasts;

	public WeatherRecord(WeatherCondition condition, int temp, WeatherForecast[] forecasts) {
		this.condition = condition;
		this.temp = temp;
		this.forecasts = forecasts;
	}

	public WeatherCondition getCondition() {
		return condition;
	}

	public int getTemp() {
		return temp;
	}

	public WeatherForecast[] getForecasts() {
		return forecasts;
	}
}
