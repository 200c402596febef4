/*
 * Java view of a JS polygon object; both methods call the polygon's method of the same name, and
 * UniMapImpl.removeOverlay accepts the handle.
 */
package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.JavaScriptObject;
import com.dalvalin.webapps.libraries.client.map.UniPolygon;

public final class UniPolygonImpl extends JavaScriptObject implements UniPolygon {

	protected UniPolygonImpl() {
	}

	@Override
	public native void setTooltip(String tooltip) /*-{
		this.setTooltip(tooltip);
	}-*/;

	public native void forceSouthPole() /*-{
		this.forceSouthPole();
	}-*/;
}
