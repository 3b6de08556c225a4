package com.zenrevio.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Utils {
	/** True for null, empty or white space only. */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	/** The number without its dashes, e.g. "1-617-561" gives "1617561". */
	public static String removedash(String number) {
		return number.replace("-", "");
	}

	/** The body of a plain http GET, as text. */
	public static String readurl(String urlstr) throws Exception {
		InputStream is = new URL(urlstr).openConnection().getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
