package com.dalvalin.webapps.libraries.server;

import java.net.URLEncoder;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class GeoIPFindUtil {
	
	// the system property "geoip.queryUrl" points the query at another server, e.g. the stand-in of stubs/
	private static String ipQueryUrl = System.getProperty("geoip.queryUrl", "http://api.ipinfodb.com/v3/ip-city/?key=$key&ip=$ip&format=json");
	
	@SuppressWarnings("unchecked")
	public static String getCountryCode(String key, String ipAddress) throws Exception { 						
		try {
			// parameters are encoded so they cannot alter the query string
			String result = ServerUtil.getUrlData(ipQueryUrl.replace("$key", URLEncoder.encode(key, "UTF-8")).replace("$ip", URLEncoder.encode(ipAddress, "UTF-8")));
			JSONParser parser= new JSONParser();
			JSONObject resultJSON = (JSONObject) parser.parse(result);
			// A missing "statusCode" throws NullPointerException here, wrapped below like any
			// failure.
			if (resultJSON.get("statusCode").equals("ERROR")) {
				throw new Exception("Error querying the IP service, message is " + resultJSON.get("statusMessage"));
			}
			// Null when the response lacks "countryCode".
			return (String) resultJSON.get("countryCode");
		} catch (Exception e) {
			// Every failure, the ERROR status included, surfaces wrapped here with its cause.
			throw new Exception("Could not retrieve country code from API", e);
		}
    }	
	
}
