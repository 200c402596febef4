package com.dalvalin.webapps.libraries.client.map;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * Interface which requests the elevation of a list of points.
 * An implementation of this interface communicates with an elevation service able to return elevation data, and notifies the caller of the result.
 *
 */
public interface ElevationService {

	/**
	 * The result is delivered asynchronously through the callback, not returned.
	 */
	public void fetchElevations (EOLatLng[] coordinates, int nbSamples, AsyncCallback<List<ElevationElement>> callback);

	/**
	 * Class defining an elevation object, which contains the location of a point and its associated elevation.
	 * The EOLatLng defines the point location (latitude and longitude coordinates) and the elevation is in meters.
	 *
	 */
	public static class ElevationElement {

		/**
		 * Both fields are set only by the constructor, and the element exposes no setters.
		 */
		EOLatLng position;
		double elevation;

		public ElevationElement (EOLatLng position, double elevation) {
			this.position = position;
			this.elevation = elevation;
		}

		public EOLatLng getPosition() {
			return position;
		}

		public double getElevation() {
			return elevation;
		}

	}
}
