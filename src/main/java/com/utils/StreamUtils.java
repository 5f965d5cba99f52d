/*
 * Sends HTTP requests through java.net. sendRequestByHttpClient builds a form body from a map,
 * posts it and reads the whole reply into one string. getInputStreamFromUrl returns an open stream
 * from a GET, and the caller must close it. Both go through URL.openConnection, so the JVM's proxy
 * properties decide which host answers.
 */
package com.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP access on java.net, so the standard proxy settings (http.proxyHost, http.proxyPort) apply.
 */
public class StreamUtils {

	/**
	 * Posts params as a form encoded in encoding and returns the answer's body, read in the same
	 * encoding.
	 */
	public static String sendRequestByHttpClient(String url,
			Map<String, String> params, String encoding) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs are joined with '&' in the map's iteration order, and an empty map posts an empty
		// body.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), encoding)).append('=')
					.append(URLEncoder.encode(param.getValue(), encoding));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		// setDoOutput must be true before getOutputStream, or HttpURLConnection refuses to send a
		// body.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=" + encoding);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(form.toString().getBytes(encoding));
		} finally {
			out.close();
		}
		// getInputStream throws an IOException for error statuses such as 404, so the caller gets
		// a failure rather than an error page.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			// The bytes are decoded only after the whole body is read, so a multi-byte character
			// split across two reads stays whole.
			return body.toString(encoding);
		} finally {
			in.close();
		}
	}

	public static InputStream getInputStreamFromUrl(String url)
			throws IOException {
		return new URL(url).openStream();
	}
}
