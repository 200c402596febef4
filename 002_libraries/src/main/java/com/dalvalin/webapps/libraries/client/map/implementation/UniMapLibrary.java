package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayNumber;
import com.google.gwt.dom.client.Element;
import com.dalvalin.webapps.libraries.client.map.CircleCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.MapLoadedHandler;
import com.dalvalin.webapps.libraries.client.map.MarkerCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.PointCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.PolygonCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.PolylineCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.RectangleCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.UniCircle;
import com.dalvalin.webapps.libraries.client.map.UniMarker;
import com.dalvalin.webapps.libraries.client.map.UniPolygon;
import com.dalvalin.webapps.libraries.client.map.UniPolyline;
import com.dalvalin.webapps.libraries.client.map.UniRectangle;
import com.dalvalin.webapps.libraries.client.map.UniTMSLayer;
import com.dalvalin.webapps.libraries.client.map.UniWMSLayer;

/*
 * The JS map library object $wnd[handle] (see MapPanel.addMapLibrary), as called here and by the overlays.
 * Paths are flat arrays [lat0, lng0, lat1, lng1, ...]; on* arguments are JS functions (null where noted);
 * bounds are arrays [swLat, swLng, neLat, neLng]; start coordinates are null when the caller gives none;
 * overlay = any JS object the map can later remove.
 * Library:
 *   createMap(lat, lng, zoom, mapId|null, containerElement, onLoad(map), onFailure()) -> undefined (calls one of them, maybe later)
 *   addRectangle(map, onCompleted(north, west, south, east)|null, north, west, south, east, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, geodesic, clickable) -> overlay
 *   addCircle(map, onCompleted(lat, lng, radiusMetres)|null, lat, lng, radiusMetres, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable) -> circle
 *   addTMSLayer(map, baseUrl, credits, swLat, swLng, neLat, neLng, xyFlip) -> overlay
 *   addPolygon(map, onCompleted(path)|null, path, constraintPath|null, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic) -> polygon
 *   addMarker(map, lat, lng, iconUrl, shiftX, shiftY) -> overlay
 *   addEditableMarker(map, onCompleted(lat, lng), lat, lng, iconUrl, shiftX, shiftY) -> overlay
 *   addPolyline(map, path, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic) -> overlay
 *   addEditablePolyline(map, onCompleted(path), path, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic) -> overlay
 *   addRuler(map, onCompleted(path), path, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic) -> overlay
 *   addWMSLayer(map, baseUrl, layers, version, credits, style|null, srs|null, swLat|null, swLng|null, neLat|null, neLng|null) -> overlay
 *   createPoint(map, onCompleted(lat, lng)) -> undefined
 *   createCircle(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, startLat, startLng, onCompleted(lat, lng, radiusMetres)|null) -> undefined
 *   createRectangle(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, startLat, startLng, onCompleted(north, west, south, east)|null) -> undefined
 *   createPolygon(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, onCompleted(path), startLat, startLng) -> undefined
 *   createPolyline(map, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic, onCompleted(path), startLat, startLng) -> undefined
 *   createMovingPoint(map, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic, onCompleted(path), startLat, startLng) -> undefined
 *   addMapType(mapName, mapId, baseUrl, copyright, yFlip, minZoom, maxZoom) -> undefined
 *   addWmsMapType(mapName, mapId, baseUrl, version, layers, copyright, styles, srs) -> undefined
 * Map (UniMapImpl):
 *   addControl(element, position|null) -> undefined
 *   showOverview(bool) -> undefined
 *   getZoomLevel() -> int
 *   setZoomLevel(int) -> undefined
 *   openInfoWindow(lat, lng, html) -> undefined
 *   openInfoWindowWidget(lat, lng, element) -> undefined
 *   closeInfoWindow() -> undefined
 *   setCenter(lat, lng) -> undefined
 *   getCenter() -> [lat, lng]
 *   getBounds() -> bounds
 *   setBounds(swLat, swLng, neLat, neLng) -> undefined
 *   setMapId(id) -> undefined
 *   getMapId() -> id
 *   getMapIds() -> [id, ...]
 *   triggerResize() -> undefined
 *   addMapType(name, layerName, imageUrl, copyright, yAxisReverse, zoomMin, zoomMax) -> undefined
 *   removeMapType(mapTypeId) -> undefined
 *   cleanUp() -> undefined
 *   removeOverlay(overlay|polygon|circle) -> undefined
 *   displayCoordinates(bool) -> undefined
 *   displayCoordinatesGrid(bool) -> undefined
 * Polygon (UniPolygonImpl):
 *   setTooltip(text) -> undefined
 *   forceSouthPole() -> undefined
 * Circle (UniCircleImpl):
 *   addClickHandler(onClick(lat, lng)) -> undefined
 *   setVisible(bool) -> undefined
 *   setEditable(bool) -> undefined
 *   setHighlighted(bool) -> undefined
 *   setOnTop() -> undefined
 *   sendToBack() -> undefined
 *   setTooltip(text) -> undefined
 *   setStrokeStyle(color, weight, opacity) -> undefined
 *   setFillColor(color) -> undefined
 *   setFillOpacity(opacity) -> undefined
 *   setCenter(lat, lng) -> undefined
 *   setRadius(metres) -> undefined
 *   getCenter() -> [lat, lng]
 *   getBounds() -> bounds
 *   getArea() -> square metres
 * Globals on $wnd (MapPanel):
 *   cesiumSupported() -> bool
 *   getPathArea(path) -> square metres
 *   getPathLength(path) -> metres
 *   clipPath(pathA, pathB) -> path (A clipped to B, both closed) | null
 *   bufferPath(path, offset) -> path (outline at offset around the path)
 *   getPlaceElements(text, onSuccess([{name, lat, lng, swLat, swLng, neLat, neLng}, ...]), onFailure(status)) -> undefined (calls one, maybe later)
 *   getElevation(path, samples, onResults([{lat, lng, elevation (metres)}, ...] | null)) -> undefined (samples along the path, maybe later)
 */
public final class UniMapLibrary extends JavaScriptObject {

	protected UniMapLibrary() {
	}

	public native void createMap(double lat, double lng, int zoom, String mapId, Element container, MapLoadedHandler handler) /*-{
		this.createMap(lat, lng, zoom, mapId, container, $entry(function(map) {
			handler.@com.dalvalin.webapps.libraries.client.map.MapLoadedHandler::onLoad(*)(map);
		}), $entry(function() {
			handler.@com.dalvalin.webapps.libraries.client.map.MapLoadedHandler::onFailure(*)();
		}));
	}-*/;

	public native UniRectangle addRectangle(UniMapImpl map, RectangleCompletedHandler handler, double north, double west, double south, double east, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean geodesic, boolean clickable) /*-{
		return this.addRectangle(map, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onRectangle(*)(handler), north, west, south, east, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, geodesic, clickable);
	}-*/;

	public native UniCircle addCircle(UniMapImpl map, CircleCompletedHandler handler, double lat, double lng, double radius, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable) /*-{
		return this.addCircle(map, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onCircle(*)(handler), lat, lng, radius, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable);
	}-*/;

	public native UniTMSLayer addTMSLayer(UniMapImpl map, String baseUrl, String credits, double swLat, double swLng, double neLat, double neLng, boolean xyFlip) /*-{
		return this.addTMSLayer(map, baseUrl, credits, swLat, swLng, neLat, neLng, xyFlip);
	}-*/;

	public native UniPolygon addPolygon(UniMapImpl map, PolygonCompletedHandler handler, JsArrayNumber coordinates, JsArrayNumber constraintCoordinates, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic) /*-{
		return this.addPolygon(map, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolygon(*)(handler), coordinates, constraintCoordinates, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic);
	}-*/;

	public native UniMarker addMarker(UniMapImpl map, double lat, double lng, String iconUrl, int shiftX, int shiftY) /*-{
		return this.addMarker(map, lat, lng, iconUrl, shiftX, shiftY);
	}-*/;

	public native UniMarker addEditableMarker(UniMapImpl map, MarkerCompletedHandler handler, double lat, double lng, String iconUrl, int shiftX, int shiftY) /*-{
		return this.addEditableMarker(map, $entry(function(lat, lng) {
			handler.@com.dalvalin.webapps.libraries.client.map.MarkerCompletedHandler::onMarkerCompleted(*)(@com.dalvalin.webapps.libraries.client.map.EOLatLng::new(DD)(lat, lng));
		}), lat, lng, iconUrl, shiftX, shiftY);
	}-*/;

	public native UniPolyline addPolyline(UniMapImpl map, JsArrayNumber coordinates, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic) /*-{
		return this.addPolyline(map, coordinates, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic);
	}-*/;

	public native UniPolyline addEditablePolyline(UniMapImpl map, PolylineCompletedHandler handler, JsArrayNumber coordinates, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic) /*-{
		return this.addEditablePolyline(map, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolyline(*)(handler), coordinates, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic);
	}-*/;

	public native UniPolyline addRuler(UniMapImpl map, PolylineCompletedHandler handler, JsArrayNumber coordinates, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic) /*-{
		return this.addRuler(map, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolyline(*)(handler), coordinates, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic);
	}-*/;

	public native UniWMSLayer addWMSLayer(UniMapImpl map, String baseUrl, String layers, String version, String credits, String style, String srs) /*-{
		return this.addWMSLayer(map, baseUrl, layers, version, credits, style, srs, null, null, null, null);
	}-*/;

	public native UniWMSLayer addWMSLayer(UniMapImpl map, String baseUrl, String layers, String version, String credits, String style, String srs, double swLat, double swLng, double neLat, double neLng) /*-{
		return this.addWMSLayer(map, baseUrl, layers, version, credits, style, srs, swLat, swLng, neLat, neLng);
	}-*/;

	public native void createPoint(UniMapImpl map, PointCompletedHandler handler) /*-{
		this.createPoint(map, $entry(function(lat, lng) {
			handler.@com.dalvalin.webapps.libraries.client.map.PointCompletedHandler::onPointCompleted(*)(@com.dalvalin.webapps.libraries.client.map.EOLatLng::new(DD)(lat, lng));
		}));
	}-*/;

	public native void createCircle(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, CircleCompletedHandler handler) /*-{
		this.createCircle(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, null, null, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onCircle(*)(handler));
	}-*/;

	public native void createCircle(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, double startLat, double startLng, CircleCompletedHandler handler) /*-{
		this.createCircle(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, startLat, startLng, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onCircle(*)(handler));
	}-*/;

	public native void createRectangle(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, RectangleCompletedHandler handler) /*-{
		this.createRectangle(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, null, null, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onRectangle(*)(handler));
	}-*/;

	public native void createRectangle(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, double startLat, double startLng, RectangleCompletedHandler handler) /*-{
		this.createRectangle(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, startLat, startLng, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onRectangle(*)(handler));
	}-*/;

	public native void createPolygon(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, PolygonCompletedHandler handler) /*-{
		this.createPolygon(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolygon(*)(handler), null, null);
	}-*/;

	public native void createPolygon(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, PolygonCompletedHandler handler, double startLat, double startLng) /*-{
		this.createPolygon(map, strokeColor, strokeWeight, strokeOpacity, fillColor, fillOpacity, clickable, geodesic, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolygon(*)(handler), startLat, startLng);
	}-*/;

	public native void createPolyline(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic, PolylineCompletedHandler handler) /*-{
		this.createPolyline(map, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolyline(*)(handler), null, null);
	}-*/;

	public native void createPolyline(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic, PolylineCompletedHandler handler, double startLat, double startLng) /*-{
		this.createPolyline(map, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolyline(*)(handler), startLat, startLng);
	}-*/;

	public native void createMovingPoint(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic, PolylineCompletedHandler handler) /*-{
		this.createMovingPoint(map, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolyline(*)(handler), null, null);
	}-*/;

	public native void createMovingPoint(UniMapImpl map, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic, PolylineCompletedHandler handler, double startLat, double startLng) /*-{
		this.createMovingPoint(map, strokeColor, strokeWeight, strokeOpacity, clickable, geodesic, @com.dalvalin.webapps.libraries.client.map.implementation.UniMapLibrary::onPolyline(*)(handler), startLat, startLng);
	}-*/;

	public native void addMapType(String mapName, String mapId, String baseUrl, String copyright, boolean yFlip, int minZoom, int maxZoom) /*-{
		this.addMapType(mapName, mapId, baseUrl, copyright, yFlip, minZoom, maxZoom);
	}-*/;

	public native void addWmsMapType(String mapName, String mapId, String baseUrl, String version, String layers, String copyright, String styles, String srs) /*-{
		this.addWmsMapType(mapName, mapId, baseUrl, version, layers, copyright, styles, srs);
	}-*/;

	private static native JavaScriptObject onRectangle(RectangleCompletedHandler handler) /*-{
		return handler == null ? null : $entry(function(north, west, south, east) {
			handler.@com.dalvalin.webapps.libraries.client.map.RectangleCompletedHandler::onRectangleCompleted(*)(@com.dalvalin.webapps.libraries.client.map.EOBounds::new(Lcom/dalvalin/webapps/libraries/client/map/EOLatLng;Lcom/dalvalin/webapps/libraries/client/map/EOLatLng;)(
				@com.dalvalin.webapps.libraries.client.map.EOLatLng::new(DD)(north, east), @com.dalvalin.webapps.libraries.client.map.EOLatLng::new(DD)(south, west)));
		});
	}-*/;

	private static native JavaScriptObject onCircle(CircleCompletedHandler handler) /*-{
		return handler == null ? null : $entry(function(lat, lng, radius) {
			handler.@com.dalvalin.webapps.libraries.client.map.CircleCompletedHandler::onCircleCompleted(*)(@com.dalvalin.webapps.libraries.client.map.EOLatLng::new(DD)(lat, lng), radius);
		});
	}-*/;

	private static native JavaScriptObject onPolygon(PolygonCompletedHandler handler) /*-{
		return handler == null ? null : $entry(function(coordinates) {
			handler.@com.dalvalin.webapps.libraries.client.map.PolygonCompletedHandler::onPolygonCompleted(*)(coordinates);
		});
	}-*/;

	private static native JavaScriptObject onPolyline(PolylineCompletedHandler handler) /*-{
		return $entry(function(coordinates) {
			handler.@com.dalvalin.webapps.libraries.client.map.PolylineCompletedHandler::onPolylineCompleted(*)(coordinates);
		});
	}-*/;
}
