/*
 * Java view of the JS map object created by the map library, whose contract is listed in
 * UniMapLibrary. Every UniMap method forwards to the map method of the same name with the same
 * arguments, and centre and bounds come from LocatedObjectImpl. removeOverlay and the two
 * coordinate-display switches are not part of UniMap, so callers need the UniMapImpl type to use
 * them.
 */
package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.dom.client.Element;
import com.dalvalin.webapps.libraries.client.map.UniMap;

public final class UniMapImpl extends LocatedObjectImpl implements UniMap {

	/**
	 * GWT overlay types need this empty protected constructor; instances come from JS.
	 */
	protected UniMapImpl() {
	}

	@Override
	public void addControl(Element control) {
		// Passes null as the position, which the library contract allows.
		addControl(control, null);
	}

	@Override
	public native void addControl(Element control, String position) /*-{
		this.addControl(control, position);
	}-*/;

	@Override
	public native void showOverview(boolean overview) /*-{
		this.showOverview(overview);
	}-*/;

	@Override
	public native int getZoomLevel() /*-{
		return this.getZoomLevel();
	}-*/;

	@Override
	public native void setZoomLevel(int zoomLevel) /*-{
		this.setZoomLevel(zoomLevel);
	}-*/;

	@Override
	public native void openInfoWindow(double lat, double lng, String content) /*-{
		this.openInfoWindow(lat, lng, content);
	}-*/;

	@Override
	public native void openInfoWindowWidget(double lat, double lng, Element content) /*-{
		this.openInfoWindowWidget(lat, lng, content);
	}-*/;

	@Override
	public native void closeInfoWindow() /*-{
		this.closeInfoWindow();
	}-*/;

	@Override
	public native void setMapId(String mapId) /*-{
		this.setMapId(mapId);
	}-*/;

	@Override
	public native String getMapId() /*-{
		return this.getMapId();
	}-*/;

	@Override
	public native JsArrayString getMapIds() /*-{
		return this.getMapIds();
	}-*/;

	@Override
	public native void triggerResize() /*-{
		this.triggerResize();
	}-*/;

	@Override
	public native void setBounds(double swLat, double swLng, double neLat, double neLng) /*-{
		this.setBounds(swLat, swLng, neLat, neLng);
	}-*/;

	@Override
	public native void addMapType(String name, String layerName, String imageURL, String copyright, boolean yAxisReverse, int zoomMin, int zoomMax) /*-{
		this.addMapType(name, layerName, imageURL, copyright, yAxisReverse, zoomMin, zoomMax);
	}-*/;

	@Override
	public native void removeMapType(String mapTypeId) /*-{
		this.removeMapType(mapTypeId);
	}-*/;

	@Override
	public native void cleanUp() /*-{
		this.cleanUp();
	}-*/;

	/**
	 * Accepts any handle that an add* call of the library returned, such as a UniOverlayImpl, a
	 * polygon or a circle, and removes it from this map.
	 */
	public native void removeOverlay(JavaScriptObject overlay) /*-{
		this.removeOverlay(overlay);
	}-*/;

	public native void displayCoordinates(boolean display) /*-{
		this.displayCoordinates(display);
	}-*/;

	public native void displayCoordinatesGrid(boolean display) /*-{
		this.displayCoordinatesGrid(display);
	}-*/;
}
