package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.JavaScriptObject;

/** JS array of places {name, lat, lng, swLat, swLng, neLat, neLng}. */
public final class PlaceElements extends JavaScriptObject {

	protected PlaceElements() {
	}

	public native int getLength() /*-{
		return this.length;
	}-*/;

	public native String getPlaceName(int index) /*-{
		return this[index].name;
	}-*/;

	public native double getLat(int index) /*-{
		return this[index].lat;
	}-*/;

	public native double getLng(int index) /*-{
		return this[index].lng;
	}-*/;

	public native double getSWLat(int index) /*-{
		return this[index].swLat;
	}-*/;

	public native double getSWLng(int index) /*-{
		return this[index].swLng;
	}-*/;

	public native double getNELat(int index) /*-{
		return this[index].neLat;
	}-*/;

	public native double getNELng(int index) /*-{
		return this[index].neLng;
	}-*/;
}
