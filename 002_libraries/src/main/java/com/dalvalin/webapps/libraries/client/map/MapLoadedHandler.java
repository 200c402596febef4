/*
 * Callback pair reporting whether a UniMap finished loading or failed.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface MapLoadedHandler {

	public void onLoad (UniMap map);
	public void onFailure ();
}
