/*
 * Callback receiving a completed polygon's coordinates as a JsArrayNumber.
 */
package com.dalvalin.webapps.libraries.client.map;

import com.google.gwt.core.client.JsArrayNumber;

public interface PolygonCompletedHandler {
	public void onPolygonCompleted (JsArrayNumber coordinates);
}
