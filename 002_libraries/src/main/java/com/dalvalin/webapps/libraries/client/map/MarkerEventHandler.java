/*
 * Callback invoked with the UniMarker on which an event occurred.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface MarkerEventHandler {

	public void onEvent(UniMarker marker);
}
