/*
 * Callback receiving a map click's latitude and longitude as doubles.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface ClickHandler {
	void onMapClick(double lat, double lng);
}
