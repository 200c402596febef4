package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayNumber;
import com.dalvalin.webapps.libraries.client.map.ClickHandler;
import com.dalvalin.webapps.libraries.client.map.EOBounds;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.UniCircle;

public final class UniCircleImpl extends JavaScriptObject implements UniCircle {

	protected UniCircleImpl() {
	}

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
	public void setCenter(EOLatLng center) {
		setCenter(center.getLat(), center.getLng());
	}

	private native void setCenter(double lat, double lng) /*-{
		this.setCenter(lat, lng);
	}-*/;

	@Override
	public native void setRadius(double radius) /*-{
		this.setRadius(radius);
	}-*/;

	@Override
	public EOLatLng getCenter() {
		JsArrayNumber center = getCenterArray();
		return new EOLatLng(center.get(0), center.get(1));
	}

	private native JsArrayNumber getCenterArray() /*-{
		return this.getCenter();
	}-*/;

	@Override
	public EOBounds getEOBounds() {
		JsArrayNumber bounds = getBounds();
		return new EOBounds(new EOLatLng(bounds.get(2), bounds.get(3)), new EOLatLng(bounds.get(0), bounds.get(1)));
	}

	private native JsArrayNumber getBounds() /*-{
		return this.getBounds();
	}-*/;

	@Override
	public native double getArea() /*-{
		return this.getArea();
	}-*/;
}
