/*
 * Fetches a URL's body with an HTTP GET and returns it decoded as UTF-8 text, throwing on any
 * response other than 200 OK.
 */
package com.dalvalin.webapps.libraries.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerUtil {
	
	public static String getUrlData(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(RequestMethod.GET.toString());
		try {
			// The status code is read before the body, so a failed request never reaches the
			// stream read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("Request to " + url + " failed with code " + connection.getResponseCode());
			}
			try (InputStream input = connection.getInputStream()) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				input.transferTo(output);
				return output.toString("UTF-8");
			}
		} finally {
			// Runs on success and on every failure path, including the non-200 throw.
			connection.disconnect();
		}
	}
	
}
