/*
 * Receives the outcome of a place search: the PlaceElements array on success, or a status string
 * on failure.
 */
package com.dalvalin.webapps.libraries.client.map.implementation;

public interface PlaceHandler {

	void onSuccess(PlaceElements elements);

	void onFailure(String status);
}
