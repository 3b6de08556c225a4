/*
 * Fetches the weather feed for one place id and pulls a WeatherRecord out of it with a pull
 * parser. The parser walks the document once, tag by tag.
 */
package com.zenrevio.utils;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/** Reads the weather feed (RSS with yweather:condition and yweather:forecast) for a place id. */
public class YWeatherFetcher {
	private final String woeid;

	public YWeatherFetcher(String woeid) {
		this.woeid = woeid;
	}

	/** The weather in degrees F, or null when the feed can't be had or read. */
	public WeatherRecord getWeather() {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// "u=f" asks for degrees Fahrenheit, which is the unit of every number kept here.
			parser.setInput(new StringReader(Utils.readurl("http://weather.yahooapis.com/forecastrss?w=" + woeid + "&u=f")));
			WeatherCondition condition = null;
			int temp = 0;
			List<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();
			// Only start tags are read; text, end tags and all other events are skipped.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				// A later condition tag replaces an earlier one. Forecasts are kept in document
				// order.
				if (parser.getName().equals("condition")) {
					condition = new WeatherCondition(parser.getAttributeValue(null, "text"),
							Integer.parseInt(parser.getAttributeValue(null, "code")));
					temp = Integer.parseInt(parser.getAttributeValue(null, "temp"));
				} else if (parser.getName().equals("forecast")) {
					forecasts.add(new WeatherForecast(Integer.parseInt(parser.getAttributeValue(null, "low")),
							Integer.parseInt(parser.getAttributeValue(null, "high"))));
				}
			}
			// If the feed has no condition tag, the record holds a null condition and temp 0.
			return new WeatherRecord(condition, temp, forecasts.toArray(new WeatherForecast[0]));
		} catch (Exception e) {
			// A failed read, bad XML or an attribute that is missing or not a number all give
			// null.
			return null;
		}
	}
}
