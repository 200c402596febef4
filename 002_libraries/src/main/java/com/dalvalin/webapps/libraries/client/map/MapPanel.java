/*
 * Provides the base widget for a map view: it fills its parent with a MapContainer and delegates
 * zoom, centre, bounds, info windows, controls and map types to the UniMap held in map. map starts
 * null and nothing here assigns it, so the delegating calls need a subclass to set it first; only
 * onResize checks for null. Widgets whose elements are handed to the map, such as controls and
 * info window content, are also registered with the container so that resize calls reach them. Map
 * creation and overlay drawing are left to subclasses.
 */
package com.dalvalin.webapps.libraries.client.map;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayNumber;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RequiresResize;
import com.google.gwt.user.client.ui.Widget;

public abstract class MapPanel extends Composite implements RequiresResize {

	public static class MapContainer extends FlowPanel implements RequiresResize {
		
		/**
		 * The element is placed by the map elsewhere, so only the logical child list is updated,
		 * and adopt links the widget to this panel without moving its element; calling
		 * removeFromParent first keeps the widget from having two parents.
		 */
		public void addVirtual (Widget w) {
			w.removeFromParent();
			getChildren().add(w);
			adopt(w);
		}
		
		@Override
		public void onResize() {
			// Reaches every resizable child, including widgets added through addVirtual.
			for (Widget child : getChildren()) {
				if (child instanceof RequiresResize)
					((RequiresResize)child).onResize();
			}
		}
	}
	
	protected final MapContainer mapContainer = new MapContainer();

	protected UniMap map = null;
	
	public MapPanel () {
		// initWidget must run before setWidth and setHeight, which act on the wrapped widget.
		initWidget(mapContainer);
		setWidth("100%");
		setHeight("100%");
	}

	public abstract void createMap (MapLoadedHandler onMapLoadedHandler);

	public UniMap getMap () {
		return map;
	}
	
	public void addControl (Widget control) {
		addControl (control, null);
	}
	
	/**
	 * A null position uses the map's default placement; in both cases the control is then adopted
	 * so it takes part in resizing.
	 */
	public void addControl (Widget control, String position) {
		if (position == null)
			map.addControl(control.getElement());
		else
			map.addControl(control.getElement(), position);
			
		mapContainer.addVirtual(control);
	}
	
	public void showOverview (boolean overview) {
		map.showOverview(overview);
	}

	public int getZoomLevel() {
		return map.getZoomLevel();
	}
	
	public void setZoomLevel (int zoomlevel) {
		map.setZoomLevel(zoomlevel);
	}
	
	public void openInfoWindow (EOLatLng markerPosition, String content) {
		map.openInfoWindow(markerPosition.lat, markerPosition.lng, content);
	}
	
	/**
	 * Only the widget's element goes to the map; adopting the widget afterwards keeps it in the
	 * widget tree.
	 */
	public final void openInfoWindow (EOLatLng currentCoordinate, Widget widget) {
		map.openInfoWindowWidget(currentCoordinate.lat, currentCoordinate.lng, widget.getElement());
		mapContainer.addVirtual(widget);
	}
	
	public final void closeWindow () {
		map.closeInfoWindow();
		
	}
	
	public void setCenter(EOLatLng center) {
		map.setCenter(center);
	}
	
	public EOBounds getEOBounds () {
		return map.getEOBounds();
	}

	public void setMapId (String id) {
		map.setMapId(id);
	}
	
	public EOLatLng getCenter () {
		return map.getCenter();
	}
	
	public String getMapId () {
		return map.getMapId();
	}	
	
	public abstract void cleanUp ();
	public abstract void removeOverlay(Object overlay);
	public abstract UniRectangle addRectangle(EOBounds bounds, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic);
	public abstract UniRectangle addEditableRectangle (RectangleCompletedHandler handler, EOBounds bounds, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic);
	/**
	 * A plain circle is the editable variant with no handler, not clickable, and geodesic.
	 */
	public UniCircle addCircle(EOLatLng center, double radius, String color, int thickness, double opacity, String fillColor, double fillOpacity) {
		return addEditableCircle(null, center, radius, color, thickness, opacity, fillColor, fillOpacity, false, true);
	};
	public abstract UniCircle addEditableCircle(CircleCompletedHandler handler, EOLatLng center, double radius, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic);
	public abstract UniTMSLayer addTMSLayer (String baseUrl, String credits, EOBounds bounds, boolean xyFlip);
	public abstract UniPolygon addPolygon (EOLatLng[] coordinates, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic);
	public abstract UniPolygon addEditablePolygon (PolygonCompletedHandler handler, EOLatLng[] coordinates, String strokeColor, int strokeWeight, double strokeOpacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic);
	public abstract UniPolyline addPolyline (EOLatLng[] coordinates, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic);
	public abstract UniPolyline addEditablePolyline (PolylineCompletedHandler handler, EOLatLng[] coordinates, String strokeColor, int strokeWeight, double strokeOpacity, boolean clickable, boolean geodesic);
	public abstract UniMarker addMarker (EOLatLng position, String iconUrl, int shiftX, int shiftY);
	public abstract UniMarker addEditableMarker (MarkerCompletedHandler handler, EOLatLng position, String iconUrl, int shiftX, int shiftY);
	public abstract UniWMSLayer addWMSLayer(String baseUrl, String layers, String version, String credits);
	public abstract void displayCoordinates (boolean display);
	public abstract void displayCoordinatesGrid (boolean display);
	
	@Override
	public void onResize() {
		mapContainer.onResize();
		// Resizes the container first, then the map, and the map only when one exists, so calling
		// this before the map is set does not throw.
		if (map != null)
			map.triggerResize();
	}

	public static JsArrayNumber toDoubleArray(EOLatLng[] polygonCoordinates) {

		// In compiled script a Java double[] is already a JavaScript number array, so it is
		// returned without copying. In development mode it is copied element by element into the
		// same [lat0, lng0, lat1, lng1, ...] layout.
		if (GWT.isScript()) {
			return reinterpretCast(EOLatLng.toDoubleArray(polygonCoordinates));
		}
		else {
			JsArrayNumber ret = JavaScriptObject.createArray().cast();
			int l = polygonCoordinates.length;
			for (int i = 0; i < l; ++i) {
				ret.set(2 * i, polygonCoordinates[i].getLat());
				ret.set(2 * i + 1, polygonCoordinates[i].getLng());
			}
			return ret;
		}
	}
	
	private static native JsArrayNumber reinterpretCast(double[] coordinates) /*-{
		return coordinates;
	}-*/;

	public abstract boolean isInitialised ();

	public void setEOBounds(EOBounds eoBounds) {
		// Both corners must be present, otherwise the map is set to the whole world, -90/-180 to
		// 90/180; arguments go SW lat, SW lng, NE lat, NE lng.
		if (eoBounds != null && eoBounds.getCoordinatesNE() != null && eoBounds.getCoordinatesSW() != null)
			map.setBounds(eoBounds.getCoordinatesSW().getLat(), eoBounds.getCoordinatesSW().getLng(), eoBounds.getCoordinatesNE().getLat(), eoBounds.getCoordinatesNE().getLng());
		else
			map.setBounds(-90, -180, 90, 180);
	}
	
	public void refresh () {
		onResize();
	}

	/**
	 * Unlike the add methods, these take no geometry and return nothing, so any resulting shape
	 * reaches the caller only through the handler.
	 */
	public abstract void createCircle(String strokeColor, int strokeWeight, double strokeOpacity, String fillColor,
			double fillOpacity, boolean clickable, boolean editable, CircleCompletedHandler handler);

	public abstract void createRectangle(String strokeColor, int strokeWeight, double strokeOpacity, String fillColor,
			double fillOpacity, boolean clickable, boolean editable, RectangleCompletedHandler handler);

	public abstract void createPolygon(String strokeColor, int strokeWeight, double strokeOpacity, String fillColor,
			double fillOpacity, boolean clickable, boolean editable, PolygonCompletedHandler handler);

	public void addMapType (String name, String layerName, String imageURL, String copyright, boolean yAxisReverse, int mapZoomMin, int mapZoomMax) {
		map.addMapType(name, layerName, imageURL, copyright, yAxisReverse, mapZoomMin, mapZoomMax);
	}

	public void removeMapType(String mapTypeId) {
		map.removeMapType(mapTypeId);
	}
}
