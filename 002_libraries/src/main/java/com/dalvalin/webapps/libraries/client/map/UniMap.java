/*
 * Map operations the client code works against: controls, zoom, centre and bounds, info windows,
 * map ids and types, resizing and cleanup. UniMapImpl implements each one by forwarding it to the
 * JS map method of the same name.
 */
package com.dalvalin.webapps.libraries.client.map;

import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.dom.client.Element;

public interface UniMap {

	void addControl(Element control);

	void addControl(Element control, String position);

	void showOverview(boolean overview);

	int getZoomLevel();

	void setZoomLevel(int zoomLevel);

	void openInfoWindow(double lat, double lng, String content);

	void openInfoWindowWidget(double lat, double lng, Element content);

	void closeInfoWindow();

	void setCenter(EOLatLng center);

	EOLatLng getCenter();

	EOBounds getEOBounds();

	void setMapId(String mapId);

	String getMapId();

	JsArrayString getMapIds();

	void triggerResize();

	/**
	 * Corners are given south-west first, then north-east, with latitude before longitude in each.
	 */
	void setBounds(double swLat, double swLng, double neLat, double neLng);

	void addMapType(String name, String layerName, String imageURL, String copyright, boolean yAxisReverse, int zoomMin, int zoomMax);

	void removeMapType(String mapTypeId);

	void cleanUp();
}
