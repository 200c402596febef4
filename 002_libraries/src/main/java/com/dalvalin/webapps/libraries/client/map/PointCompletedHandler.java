/*
 * Callback receiving the EOLatLng of a completed point.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface PointCompletedHandler {
	public void onPointCompleted (EOLatLng latlng);
}
