/*
 * Callback receiving a circle's center as EOLatLng and its radius.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface CircleCompletedHandler {
	void onCircleCompleted(EOLatLng center, double radius);
}
