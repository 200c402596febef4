/*
 * Overlay base for UniMapImpl and UniCircleImpl that turns the JS object's setCenter, getCenter
 * and getBounds into EOLatLng and EOBounds values. Its public final methods unpack or build those
 * values around private natives, each of which calls the JS method of the same name.
 */
package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayNumber;
import com.dalvalin.webapps.libraries.client.map.EOBounds;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;

/** The centre and bounds that the library's map and circle objects share. */
public abstract class LocatedObjectImpl extends JavaScriptObject {

	protected LocatedObjectImpl() {
	}

	public final void setCenter(EOLatLng center) {
		setCenter(center.getLat(), center.getLng());
	}

	private native void setCenter(double lat, double lng) /*-{
		this.setCenter(lat, lng);
	}-*/;

	public final EOLatLng getCenter() {
		JsArrayNumber center = getCenterArray();
		return new EOLatLng(center.get(0), center.get(1));
	}

	private native JsArrayNumber getCenterArray() /*-{
		return this.getCenter();
	}-*/;

	public final EOBounds getEOBounds() {
		JsArrayNumber bounds = getBounds();
		// The array is [swLat, swLng, neLat, neLng], and EOBounds takes north-east first: [10, 20,
		// 30, 40] becomes NE (30, 40) and SW (10, 20).
		return new EOBounds(new EOLatLng(bounds.get(2), bounds.get(3)), new EOLatLng(bounds.get(0), bounds.get(1)));
	}

	private native JsArrayNumber getBounds() /*-{
		return this.getBounds();
	}-*/;
}
