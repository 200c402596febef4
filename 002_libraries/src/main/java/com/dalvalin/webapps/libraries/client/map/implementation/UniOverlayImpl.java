/*
 * Opaque handle for library overlays. Because it implements the five marker interfaces, one type
 * can stand for polylines, rectangles, markers, and TMS or WMS layers.
 */
package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.JavaScriptObject;
import com.dalvalin.webapps.libraries.client.map.UniMarker;
import com.dalvalin.webapps.libraries.client.map.UniPolyline;
import com.dalvalin.webapps.libraries.client.map.UniRectangle;
import com.dalvalin.webapps.libraries.client.map.UniTMSLayer;
import com.dalvalin.webapps.libraries.client.map.UniWMSLayer;

/** A library overlay handle: what UniMapImpl.removeOverlay takes back. */
public final class UniOverlayImpl extends JavaScriptObject implements UniPolyline, UniRectangle, UniMarker, UniTMSLayer, UniWMSLayer {

	protected UniOverlayImpl() {
	}
}
