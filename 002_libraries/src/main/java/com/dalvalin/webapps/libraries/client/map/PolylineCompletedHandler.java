/*
 * Callback receiving a completed polyline's coordinates as a JsArrayNumber.
 */
package com.dalvalin.webapps.libraries.client.map;

import com.google.gwt.core.client.JsArrayNumber;

public interface PolylineCompletedHandler {
	public void onPolylineCompleted (JsArrayNumber coordinates);
}
