/*
 * Callback receiving the EOLatLng position of a completed marker.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface MarkerCompletedHandler {
	public void onMarkerCompleted(EOLatLng position);
}
