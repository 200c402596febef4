package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.JavaScriptObject;

/** JS array of samples {lat, lng, elevation} (metres). */
public final class ElevationsJSNI extends JavaScriptObject {

	protected ElevationsJSNI() {
	}

	public native int getLength() /*-{
		return this.length;
	}-*/;

	public native double getLat(int index) /*-{
		return this[index].lat;
	}-*/;

	public native double getLng(int index) /*-{
		return this[index].lng;
	}-*/;

	public native double getElevation(int index) /*-{
		return this[index].elevation;
	}-*/;
}
