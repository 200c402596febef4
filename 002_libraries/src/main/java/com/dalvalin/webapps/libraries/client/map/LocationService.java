/*
 * Declares an asynchronous place lookup: a query string goes in, and the callback receives a list
 * of PlaceElement values, each holding a name, a point and bounds.
 */
package com.dalvalin.webapps.libraries.client.map;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.io.Serializable;
import java.util.List;

public interface LocationService {

	public void fetchLocations (String query, AsyncCallback<List<PlaceElement>> callback);

	/**
	 * Serializable; its fields are set only by the constructor and exposed only through getters.
	 */
	public static class PlaceElement implements Serializable {

		/**
		 * Serial Version ID.
		 */
		private static final long serialVersionUID = 1L;

		String placeName;
		EOLatLng placePosition;
		EOBounds placeBoundaries;

		public PlaceElement (String placeName, EOLatLng position, EOBounds boundaries) {
			this.placeName = placeName;
			this.placePosition = position;
			this.placeBoundaries = boundaries;
		}

		public String getPlaceName() {
			return placeName;
		}

		public EOLatLng getPlacePosition() {
			return placePosition;
		}

		public EOBounds getPlaceBoundaries() {
			return placeBoundaries;
		}
	}
}
