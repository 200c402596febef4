/*
 * Java view of a JS circle object returned by the map library. Each method calls the circle's
 * method of the same name, and centre and bounds come from LocatedObjectImpl. As a
 * JavaScriptObject overlay, the instance is the JS object itself, so it is obtained from JS and
 * never constructed in Java.
 */
package com.dalvalin.webapps.libraries.client.map.implementation;

import com.dalvalin.webapps.libraries.client.map.ClickHandler;
import com.dalvalin.webapps.libraries.client.map.UniCircle;

public final class UniCircleImpl extends LocatedObjectImpl implements UniCircle {

	protected UniCircleImpl() {
	}

	/**
	 * The JS callback is wrapped in $entry so that exceptions thrown by the Java handler reach
	 * GWT's uncaught-exception handling; (DD) selects onMapClick(double, double).
	 */
	@Override
	public native void addClickHandler(ClickHandler clickHandler) /*-{
		this.addClickHandler($entry(function(lat, lng) {
			clickHandler.@com.dalvalin.webapps.libraries.client.map.ClickHandler::onMapClick(DD)(lat, lng);
		}));
	}-*/;

	@Override
	public native void setVisible(boolean visible) /*-{
		this.setVisible(visible);
	}-*/;

	@Override
	public native void setEditable(boolean editable) /*-{
		this.setEditable(editable);
	}-*/;

	@Override
	public native void setHighlighted(boolean highlighted) /*-{
		this.setHighlighted(highlighted);
	}-*/;

	@Override
	public native void setOnTop() /*-{
		this.setOnTop();
	}-*/;

	@Override
	public native void sendToBack() /*-{
		this.sendToBack();
	}-*/;

	@Override
	public native void setTooltip(String tooltip) /*-{
		this.setTooltip(tooltip);
	}-*/;

	@Override
	public native void setStrokeStyle(String strokeColor, float weight, int opacity) /*-{
		this.setStrokeStyle(strokeColor, weight, opacity);
	}-*/;

	@Override
	public native void setFillColor(String fillColor) /*-{
		this.setFillColor(fillColor);
	}-*/;

	@Override
	public native void setFillOpacity(double fillOpacity) /*-{
		this.setFillOpacity(fillOpacity);
	}-*/;

	@Override
	public native void setRadius(double radius) /*-{
		this.setRadius(radius);
	}-*/;

	@Override
	public native double getArea() /*-{
		return this.getArea();
	}-*/;
}
