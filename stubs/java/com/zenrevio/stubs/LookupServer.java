package com.zenrevio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the outside services that the app asks over plain http and that can't be had
 * here: the airport lookup (www.airportlookup.example), the airport lists, airlines, car rentals,
 * hotels and airport figures (www.flightinfo.example), the place lookup (where.yahooapis.com)
 * and the weather feed (weather.yahooapis.com). It answers from its own data file,
 * stubs/lookup.json, on a free loopback port; the JVM's http proxy setting points the app's
 * requests, which name their hosts, at it. Anything else gets 404.
 */
public class LookupServer {
	private static int port;
	private final JSONArray airports, cities;

	private LookupServer(JSONObject data) throws Exception {
		airports = data.getJSONArray("airports");
		cities = data.getJSONArray("cities");
	}

	/** Starts the server once, and points plain http at it. */
	public static synchronized void start() throws Exception {
		if (port == 0) {
			LookupServer stub = new LookupServer(new JSONObject(
					new String(Files.readAllBytes(Paths.get("stubs/lookup.json")), StandardCharsets.UTF_8)));
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", stub::handle);
			server.start();
			port = server.getAddress().getPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
		Map<String, String> query = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		String body;
		try {
			body = answer(host, uri.getRawPath(), query);
		} catch (Exception e) {
			body = null;
		}
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String host, String path, Map<String, String> q) throws Exception {
		if (host.equals("where.yahooapis.com")) {
			String place = URLDecoder.decode(path.substring(path.indexOf("('") + 2, path.lastIndexOf("')")), StandardCharsets.UTF_8);
			return places(place.toLowerCase());
		}
		if (host.equals("weather.yahooapis.com")) {
			return weather(find(cities, "woeid", q.get("w")));
		}
		if (!host.equals("www.airportlookup.example") && !host.equals("www.flightinfo.example")) {
			return null;
		}
		switch (path) {
		case "/rpc/getairportfromcodes.php":
			return "geo".equals(q.get("type")) ? nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("long"))) : search(q.get("key"));
		case "/rpc/getairports.php":
			JSONArray list = new JSONArray();
			for (int i = 0; i < airports.length(); i++) {
				JSONObject a = airports.getJSONObject(i);
				if (a.getString("s_countrycode").equalsIgnoreCase(q.get("countrycode"))
						&& (q.get("state") == null || a.getString("s_state").equalsIgnoreCase(q.get("state")))) {
					list.put(a);
				}
			}
			// A place with no airports gets an empty answer, which the finder shows as its empty text.
			return list.length() == 0 ? "" : list.toString();
		case "/rpc/getairlines.php":
			return rows(find(airports, "s_code", q.get("airport")), "airlines");
		case "/rpc/getcarrentals.php":
			return rows(find(cities, "s_cityid", q.get("cityid")), "cars");
		case "/rpc/gethotels.php":
			return rows(find(cities, "s_cityid", q.get("cityid")), "hotels");
		case "/rpc/getairportdata.php":
			JSONObject airport = find(airports, "s_code", q.get("code"));
			return airport == null || !airport.has("data") ? "[]" : new JSONArray().put(airport.get("data")).toString();
		default:
			return null;
		}
	}

	private static JSONObject find(JSONArray items, String field, String value) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optString(field).equalsIgnoreCase(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static String rows(JSONObject item, String field) throws Exception {
		return item == null || !item.has(field) ? "[]" : item.getJSONArray(field).toString();
	}

	/** Airports whose code is the key, then those whose title or city holds it. */
	private String search(String key) throws Exception {
		JSONArray found = new JSONArray();
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < airports.length(); i++) {
				JSONObject a = airports.getJSONObject(i);
				boolean code = a.getString("s_code").equalsIgnoreCase(key);
				boolean text = (a.getString("s_title") + " " + a.getString("s_city")).toLowerCase().contains(key.toLowerCase());
				if (pass == 0 ? code : !code && text) {
					found.put(a);
				}
			}
		}
		return found.toString();
	}

	/** The five airports nearest the point, nearest first. */
	private String nearest(final double lat, final double lon) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < airports.length(); i++) {
			list.add(airports.getJSONObject(i));
		}
		list.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
		return new JSONArray(list.subList(0, Math.min(5, list.size()))).toString();
	}

	private static double distance(JSONObject airport, double lat, double lon) {
		double dlat = Math.toRadians(airport.optDouble("s_latitude") - lat);
		double dlon = Math.toRadians(airport.optDouble("s_longitude") - lon) * Math.cos(Math.toRadians(lat));
		return dlat * dlat + dlon * dlon;
	}

	/** The places whose name the query holds. */
	private String places(String query) throws Exception {
		JSONArray place = new JSONArray();
		for (int i = 0; i < cities.length(); i++) {
			if (query.contains(cities.getJSONObject(i).getString("name").toLowerCase())) {
				place.put(new JSONObject().put("woeid", cities.getJSONObject(i).getString("woeid")));
			}
		}
		return new JSONObject().put("places", new JSONObject().put("place", place)).toString();
	}

	/** The RSS weather feed of a place, in degrees F; none where the data has no weather. */
	private static String weather(JSONObject city) throws Exception {
		if (city == null || !city.has("text")) {
			return null;
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">"
				+ "<channel><item><yweather:condition text=\"" + city.getString("text") + "\" code=\"" + city.getString("code")
				+ "\" temp=\"" + city.getString("temp") + "\"/><yweather:forecast low=\"" + city.getString("low")
				+ "\" high=\"" + city.getString("high") + "\"/></item></channel></rss>";
	}
}
