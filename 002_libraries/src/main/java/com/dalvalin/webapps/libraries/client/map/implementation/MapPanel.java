/*
 * Wraps a JavaScript mapping library, chosen at run time, inside a resizable GWT panel. A library
 * is registered under a name with the global window property it defines and the script and CSS
 * URLs that create it. Loading injects those files one after another and then reads that property
 * as the implementation object. createMap builds the map and stores it; the overlay and drawing
 * methods then forward to the implementation, passing coordinates as plain numbers or as a flat
 * latitude/longitude array. Static helpers call global geometry, place-search and elevation
 * functions, and a daylight layer draws the sunrise/sunset terminator as one polygon.
 */
package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.Callback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayNumber;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.core.client.ScriptInjector;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.ProvidesResize;
import com.google.gwt.user.client.ui.RequiresResize;
import com.dalvalin.webapps.libraries.client.animations.FadeAnimation;
import com.dalvalin.webapps.libraries.client.map.CircleCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.EOBounds;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.ElevationService;
import com.dalvalin.webapps.libraries.client.map.LocationService;
import com.dalvalin.webapps.libraries.client.map.MapLoadedHandler;
import com.dalvalin.webapps.libraries.client.map.MarkerCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.PointCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.PolygonCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.PolylineCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.RectangleCompletedHandler;
import com.dalvalin.webapps.libraries.client.map.UniCircle;
import com.dalvalin.webapps.libraries.client.map.UniMap;
import com.dalvalin.webapps.libraries.client.map.UniMarker;
import com.dalvalin.webapps.libraries.client.map.UniPolygon;
import com.dalvalin.webapps.libraries.client.map.UniPolyline;
import com.dalvalin.webapps.libraries.client.map.UniRectangle;
import com.dalvalin.webapps.libraries.client.map.UniTMSLayer;
import com.dalvalin.webapps.libraries.client.map.UniWMSLayer;
import com.dalvalin.webapps.libraries.client.map.utils.GeometryUtils;
import com.dalvalin.webapps.libraries.client.widget.LoadingIcon;
import com.dalvalin.webapps.libraries.client.widget.util.DateUtil;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MapPanel extends com.dalvalin.webapps.libraries.client.map.MapPanel implements ProvidesResize, RequiresResize {
	
	/**
	 * Appended to every injected file URL as "?3", so a new value gives every file a new URL and
	 * the browser fetches fresh copies.
	 */
	private static String version = "3";
	
	/**
	 * Keyed by library name; a HashMap, so key iteration order is not the order in which libraries
	 * were added.
	 */
	private HashMap<String, MapLoader> mapLibraries = new HashMap<>();
	/**
	 * Holds the one overlay currently shown over the map, or null; setLoading and hideLoading keep
	 * it to at most one.
	 */
	private HTMLPanel loadingPanel;
	
	protected String currentLibrary;
	/**
	 * Assigned in this class only after a library has loaded, so overlay and create methods need a
	 * successful loadMapLibrary first.
	 */
	protected UniMapLibrary currentLibraryImplementation;
	
	/**
	 * currentLibrary is left unchanged; the next addMapLibrary finds the map empty again and
	 * replaces it.
	 */
	public void clearMapLibraries(){
		mapLibraries.clear();
	}
	
	public void addMapLibrary(String libraryName, String mapHandle, String[] files) {
		
		// The first library registered becomes the default, so loadMapLibrary(callBack) works
		// without naming one.
		if (mapLibraries.size() == 0)
			this.currentLibrary = libraryName;
		
		mapLibraries.put(libraryName, new MapLoader(mapHandle, files));
		
	}
	
	/**
	 * Calls a global cesiumSupported function, which must already be defined on the top window.
	 */
	protected native boolean isCesiumSupported() /*-{
		return $wnd.cesiumSupported();
	}-*/;
	
	public String getMapLibrary() {
		return currentLibrary;
	}
	
	/**
	 * Returns the HashMap's key view, so later adds and clears show through it.
	 */
	public Set<String> getMapLibraries() {
		return mapLibraries.keySet();
	}
	
	public void loadMapLibrary(String libraryName, Callback<Void, Exception> callBack) {
		
		// An unknown name is ignored and the library selected earlier is loaded instead.
		if (mapLibraries.containsKey(libraryName))
			currentLibrary = libraryName;
		
		mapLibraries.get(currentLibrary).load(callBack);
		
	}
	
	public void loadMapLibrary(Callback<Void, Exception> callBack) {
		
		loadMapLibrary(getMapLibrary(), callBack);
		
	}
	
	@Override
	public void createMap(final MapLoadedHandler onload) {	
			
		createMap(null, onload);
		
	}
	
	/**
	 * Empties the container first, so a second call replaces the earlier map instead of stacking a
	 * new one next to it.
	 */
	public void createMap(String mapId, final MapLoadedHandler onload) {	
			
		// We can create the map
		mapContainer.clear();
		// The three leading numbers are fixed start values handed to the library; the map becomes
		// usable only once the library calls back.
		currentLibraryImplementation.createMap(0, 0, 2, mapId, mapContainer.getElement(), new MapLoadedHandler() {
			
			@Override
			public void onLoad(UniMap map) {
				
				// The map field is set before postInit and before the caller's handler runs, so
				// both can already use it and isInitialised turns true here.
				MapPanel.this.map = map;
				
				MapPanel.this.postInit();
				
				onload.onLoad(map);
				
			}
			
			@Override
			public void onFailure() {
				
				onload.onFailure();
				
			}
			
		});
		
	}
	
	/**
	 * Hook for subclasses, run once per created map before the caller's onLoad.
	 */
	protected void postInit() {}
	
	public void setLoading(String message) {

		// Removes any previous overlay so repeated calls swap the message without stacking panels.
		hideLoading();
		loadingPanel = new HTMLPanel("");
		Style style = loadingPanel.getElement().getStyle();
		style.setPosition(Style.Position.ABSOLUTE);
		style.setTop(0, Style.Unit.PX);
		style.setLeft(0, Style.Unit.PX);
		style.setRight(0, Style.Unit.PX);
		style.setBottom(0, Style.Unit.PX);
		style.setBackgroundColor("#888");
		loadingPanel.add(new LoadingIcon(message));
		
		// Animated with FadeAnimation before being attached, so it does not pop in at full
		// strength.
		new FadeAnimation(loadingPanel.getElement()).fade(3000, 0, 0.7);
		
		mapContainer.add(loadingPanel);

	}
	
	/**
	 * Safe to call when nothing is shown; the field is cleared so a second call does nothing.
	 */
	public void hideLoading() {
		
		if (loadingPanel != null){
			
			mapContainer.remove(loadingPanel);
			loadingPanel = null;
		}
		
	}
	
	/**
	 * Inner class, so it reads and writes the panel's loading overlay and
	 * currentLibraryImplementation directly.
	 */
	public class MapLoader {

		private String mapHandle;
		private String[] libraries;

		public MapLoader(String mapHandle, String[] libraries) {

			this.mapHandle = mapHandle;
			this.libraries = libraries;

		}
		
		/**
		 * Files load strictly one at a time, each starting only after the previous one reports
		 * success, so later scripts can depend on earlier ones.
		 */
		public void load(final Callback<Void, Exception> callBack) {

			setLoading("Loading libraries...");
			
			Callback<Void, Exception> loadCallBack = new Callback<Void, Exception>() {

				@Override
				public void onSuccess(Void result) {
					// The implementation is whatever object the loaded scripts left on window
					// under mapHandle; on success the loading overlay is not removed here.
					currentLibraryImplementation = getLibraryImplementation(mapHandle);
					callBack.onSuccess(null);

				}

				@Override
				public void onFailure(Exception exception) {
					
					// The overlay is removed first, which also clears the failure message set by
					// the chain below.
					hideLoading();
					
					callBack.onFailure(exception);
					
				}

			};

			// If the handle already exists on window, for example after an earlier load, no file
			// is injected again.
			if (isLoaded(mapHandle))
				loadCallBack.onSuccess(null);
			else
				new Callback<Void, Exception>() {

					// Index of the file being loaded; it is also the callback passed to
					// ScriptInjector, so each completed script moves it forward.
					int index = 0;

					@Override
					public void onSuccess(Void result) {

						// With three files, successes move index to 1, 2, then 3; at 3 the chain
						// stops and the outer callback succeeds.
						index ++;
						
						if (index < libraries.length)
							loadNextLibrary();
						else
							loadCallBack.onSuccess(null);
							
					}

					public void loadNextLibrary() {

						setLoading("Loading libraries ("+(index +1)+"/"+libraries.length+")");
						
						String library = libraries[index];

						// CSS needs no load event, so it is injected and counted as done at once
						// by calling onSuccess directly, which recurses into the next file.
						if (libraries[index].contains(".css")) {
							Utils.injectCss(library+"?"+version);
							onSuccess(null);
						} else {

							// Scripts go into the top window so their globals land on $wnd, where
							// isLoaded and getLibraryImplementation look for them.
							ScriptInjector.fromUrl(libraries[index] + "?" + version).setWindow(ScriptInjector.TOP_WINDOW).setCallback(this).inject();

						}

					}

					@Override
					public void onFailure(Exception exception) {
						
						// The chain stops at the first failing file; files after it are never
						// requested.
						setLoading("Failed to load "+libraries[index]);
						loadCallBack.onFailure(new Exception("Failed to load "+libraries[index]));
						
					}

				}.loadNextLibrary();

		}

	}
	
	/**
	 * Reads the global object the library scripts registered under mapHandle and treats it as the
	 * implementation.
	 */
	private native UniMapLibrary getLibraryImplementation(String mapHandle) /*-{
		return $wnd[mapHandle];
	}-*/;

	/**
	 * The loose != comparison means a property holding null also counts as not loaded.
	 */
	private native boolean isLoaded(String mapHandle) /*-{
		return $wnd[mapHandle] != undefined;
	}-*/;

	@Override
	public UniRectangle addRectangle(EOBounds bounds, String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic) {
		
		// Edges are passed as north, west, south, east: NE latitude, SW longitude, SW latitude, NE
		// longitude.
		return currentLibraryImplementation.addRectangle((UniMapImpl)map, null, bounds.getCoordinatesNE().getLat(), bounds.getCoordinatesSW().getLng(), bounds.getCoordinatesSW().getLat(), bounds.getCoordinatesNE().getLng(), color, thickness, opacity, fillColor, fillOpacity, geodesic, false);
		
	}
	
	@Override
	public UniRectangle addEditableRectangle(RectangleCompletedHandler rectangleCompletedHandler, EOBounds bounds, String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic) {
		
		return currentLibraryImplementation.addRectangle((UniMapImpl)map, rectangleCompletedHandler, bounds.getCoordinatesNE().getLat(), bounds.getCoordinatesSW().getLng(), bounds.getCoordinatesSW().getLat(), bounds.getCoordinatesNE().getLng(), color, thickness, opacity, fillColor, fillOpacity, geodesic, false);
		
	}

	@Override
	public UniCircle addCircle(EOLatLng center, double radius, String color, int thickness, double opacity, String fillColor, double fillOpacity) {
		
		// A plain circle is an editable one with no handler, clickable false and geodesic true.
		return addEditableCircle(null, center, radius, color, thickness, opacity, fillColor, fillOpacity, false, true);
		
	}
	
	@Override
	public UniCircle addEditableCircle(CircleCompletedHandler circleCompletedHandler, EOLatLng center, double radius, String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic) {
		
		return currentLibraryImplementation.addCircle((UniMapImpl)map, circleCompletedHandler, center.getLat(), center.getLng(), radius, color, thickness, opacity, fillColor, fillOpacity, clickable);
		
	}
	
	@Override
	public UniTMSLayer addTMSLayer(String baseUrl, String credits, EOBounds layerBounds, boolean xyFlip) {
		
		// Unlike the rectangles, the TMS bounds go as SW latitude, SW longitude, NE latitude, NE
		// longitude.
		return currentLibraryImplementation.addTMSLayer((UniMapImpl)map, baseUrl, credits, layerBounds.getCoordinatesSW().getLat(), layerBounds.getCoordinatesSW().getLng(), layerBounds.getCoordinatesNE().getLat(), layerBounds.getCoordinatesNE().getLng(), xyFlip);
		
	}

	@Override
	public UniPolygon addPolygon(EOLatLng[] polygonCoordinates, String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic) {
		
		// The null where the constrained variant passes its second array means the polygon has no
		// constraint outline.
		return currentLibraryImplementation.addPolygon((UniMapImpl)map, null, toDoubleArray(polygonCoordinates), null, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic);

	}
	
	@Override
	public UniPolygon addEditablePolygon(PolygonCompletedHandler polygonCompletedHandler, EOLatLng[] polygonCoordinates, String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic) {
		
		return currentLibraryImplementation.addPolygon((UniMapImpl)map, polygonCompletedHandler, toDoubleArray(polygonCoordinates), null, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic);

	}
	
	public final UniPolygon addEditableConstrainedPolygon(PolygonCompletedHandler polygonCompletedHandler, EOLatLng[] polygonCoordinates, EOLatLng[] polygonConstraintCoordinates, String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic) {
		
		// The constraint outline goes to the library as a second flat array in the same
		// latitude/longitude layout.
		return currentLibraryImplementation.addPolygon((UniMapImpl)map, polygonCompletedHandler, toDoubleArray(polygonCoordinates), toDoubleArray(polygonConstraintCoordinates), color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic);

	}
	
	@Override
	public UniMarker addMarker(EOLatLng markerPosition, String mapIconUrl, int shiftX, int shiftY) {
		
		return currentLibraryImplementation.addMarker((UniMapImpl)map, markerPosition.getLat(), markerPosition.getLng(), mapIconUrl, shiftX, shiftY);

	}
	
	@Override
	public UniMarker addEditableMarker(MarkerCompletedHandler markerCompletedHandler, EOLatLng markerPosition, String mapIconUrl, int shiftX, int shiftY) {
		
		return currentLibraryImplementation.addEditableMarker((UniMapImpl)map, markerCompletedHandler, markerPosition.getLat(), markerPosition.getLng(), mapIconUrl, shiftX, shiftY);

	}

	@Override
	public void onResize() {
		
		mapContainer.onResize();
		// The container is resized even before a map exists; the map is told only once createMap
		// has stored it.
		if(map != null) {
			map.triggerResize();
		}
		
	}

	public String[] getMapIds(){
		// Before a map exists this returns an empty array instead of null.
		if (map != null)
			return toStringArray(map.getMapIds());	
		else
			return new String[0];	
	}
	
	/**
	 * Copies each JavaScript string into a Java array of the same length, keeping order.
	 */
	public static String[] toStringArray(JsArrayString jsArrayString) {
		
		String[] result = new String[jsArrayString.length()];
		
		for (int i = 0; i < jsArrayString.length(); i++) {
			
			result[i] = jsArrayString.get(i);
			
		}
		
		return result;
		
	}
	
	public static EOLatLng[] toEOLatLngArray(JsArrayNumber points) {
		// Reads pairs as latitude then longitude; [10, 20, 30, 40] gives (10,20) and (30,40), and
		// an odd trailing value such as a fifth entry is dropped because length/2 rounds down.
		EOLatLng[] coordinates = new EOLatLng[points.length() / 2];

		for (int index = 0; index < coordinates.length; index++) {
			coordinates[index] = new EOLatLng(points.get(2 * index), points.get(2 * index + 1));
		}

		return coordinates;
	}
	
	public static JsArrayNumber toDoubleArray(EOLatLng[] polygonCoordinates) {

		// In compiled script a Java double[] is already a JavaScript array, so it is reused as is;
		// in development mode a real JavaScript array is filled as [lat0, lng0, lat1, lng1, …].
		if(GWT.isScript()) {
			return reinterpretCast(EOLatLng.toDoubleArray(polygonCoordinates));
		} else {
			JsArrayNumber ret = JavaScriptObject.createArray().cast();
			int l = polygonCoordinates.length;
			for(int i = 0; i < l; i ++) {
				ret.set(2 * i, polygonCoordinates[i].getLat());
				ret.set(2 * i + 1, polygonCoordinates[i].getLng());
			}
			return ret;
		}

		
	}
	
	/**
	 * Only meaningful in compiled script, where the double[] is itself a JavaScript array.
	 */
	private static native JsArrayNumber reinterpretCast(double[] values) /*-{
		return values;
	}-*/;
	
	@Override
	public void setEOBounds(EOBounds eoBounds) {
		
		// A null bounds, or one missing either corner, shows the whole world from -90,-180 to
		// 90,180.
		if (eoBounds != null && eoBounds.getCoordinatesNE() != null && eoBounds.getCoordinatesSW() != null)
			map.setBounds(eoBounds.getCoordinatesSW().getLat(), eoBounds.getCoordinatesSW().getLng(), eoBounds.getCoordinatesNE().getLat(), eoBounds.getCoordinatesNE().getLng());
		else
			map.setBounds(-90, -180,  90, 180.0);
		
		// Every call is recorded, the null and whole-world cases included, so each one becomes a
		// step of the undo history.
		boundsChanges.add(eoBounds);
		
	}
	
	/**
	 * Extent history, oldest first; the last entry is the extent now shown.
	 */
	private List<EOBounds> boundsChanges = new ArrayList<>();
	
	public boolean hasPreviousMapExtents() {
		
		// Needs at least two entries, since the last one is the extent already on screen.
		return boundsChanges.size() > 1;
		
	}
	
	public void toPreviousMapExtent() {
		
		if (boundsChanges.size() > 1) {
			
			// Through super, which skips this class's override and so does not record the extent
			// again. With history A, B, C this shows B and leaves A, B.
			super.setEOBounds(boundsChanges.get(boundsChanges.size() - 2));
			boundsChanges.remove(boundsChanges.size() - 1);
			
		}
		
	}

	@Override
	public void refresh() {
		// Refreshing is a resize pass: the container and the map recompute their sizes.
		onResize();
 
	}

	public void createPoint(PointCompletedHandler pointCompletedHandler) {

		currentLibraryImplementation.createPoint((UniMapImpl)map, pointCompletedHandler);

	}
	

	@Override
	public void createCircle(String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, CircleCompletedHandler circleCompletedHandler) {
		
		currentLibraryImplementation.createCircle((UniMapImpl)map, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, circleCompletedHandler);
		
	}
	
	@Override
	public void createRectangle(String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, RectangleCompletedHandler rectangleCompletedHandler) {
		
		currentLibraryImplementation.createRectangle((UniMapImpl)map, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, rectangleCompletedHandler);
		
	}
	
	@Override
	public void createPolygon(String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, PolygonCompletedHandler polygonCompletedHandler) {
		
		currentLibraryImplementation.createPolygon((UniMapImpl)map, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, polygonCompletedHandler);
		
	}
	
	@Override
	public void addMapType(String mapName, String mapId, String baseURL, String copyright, boolean yFlip, int minZoom, int maxZoom) {

		currentLibraryImplementation.addMapType(mapName, mapId, baseURL, copyright, yFlip, minZoom, maxZoom);

	}
	
	public void addWmsMapType(String mapName, String mapId, String baseURL, String layers, String version, String copyright, String styles, String srs) {

		currentLibraryImplementation.addWmsMapType(mapName, mapId, baseURL, version, layers, copyright, styles, srs);

	}

	@Override
	public void removeMapType(String mapId) {
		
		map.removeMapType(mapId);
		
	}
	
	@Override
	public UniWMSLayer addWMSLayer(String baseUrl, String layers, String version, String credits) {
		
		return addWMSLayer(baseUrl, layers, version, credits, null, null, null);
		
	}
	
	public UniWMSLayer addWMSLayer(String baseUrl, String layers, String version, String credits, String style, String srs, EOBounds bounds) {
		
		if (bounds != null)
			return currentLibraryImplementation.addWMSLayer((UniMapImpl)map, baseUrl, layers, version, credits, style, srs, bounds.getCoordinatesSW().getLat(), bounds.getCoordinatesSW().getLng(), bounds.getCoordinatesNE().getLat(), bounds.getCoordinatesNE().getLng());
		else
			return currentLibraryImplementation.addWMSLayer((UniMapImpl)map, baseUrl, layers, version, credits, style, srs);
	
	}
	
	@Override
	public boolean isInitialised() {
		
		return map != null;
		
	}

	@Override
	public void removeOverlay(Object overlay) {
		
		// Only JavaScript objects reach the map; null and any other Java object are ignored
		// without error.
		if (overlay != null && overlay instanceof JavaScriptObject) {
			
			((UniMapImpl)map).removeOverlay((JavaScriptObject)overlay);
			
		}
		
	}

	@Override
	public void cleanUp() {
		
		// Does nothing before a map has been created.
		if (map != null)
			map.cleanUp();
		
	}
	
	@Override
	public void displayCoordinates(boolean display) {

		((UniMapImpl)map).displayCoordinates(display);

	}
	
	@Override
	public void displayCoordinatesGrid(boolean display) {

		((UniMapImpl)map).displayCoordinatesGrid(display);

	}
	
	@Override
	public UniPolyline addPolyline(EOLatLng[] polylineCoordinates, String color, int thickness, double opacity, boolean clickable, boolean geodesic) {

		return currentLibraryImplementation.addPolyline((UniMapImpl)map, toDoubleArray(polylineCoordinates), color, thickness, opacity, clickable, geodesic);
		
	}
	
	@Override
	public UniPolyline addEditablePolyline(PolylineCompletedHandler polylineCompletedHandler, EOLatLng[] polylineCoordinates, String color, int thickness, double opacity, boolean clickable, boolean geodesic) {
		
		return currentLibraryImplementation.addEditablePolyline((UniMapImpl)map, polylineCompletedHandler, toDoubleArray(polylineCoordinates), color, thickness, opacity, clickable, geodesic);
		
	}

	public void createPolygon(String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, EOLatLng startCoordinate, PolygonCompletedHandler polygonCompletedHandler) {
		
		// Without a start point this falls back to the overload that lets the user draw from
		// scratch.
		if (startCoordinate != null)
			currentLibraryImplementation.createPolygon((UniMapImpl)map, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, polygonCompletedHandler, startCoordinate.getLat(), startCoordinate.getLng());
		else
			createPolygon(color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, polygonCompletedHandler);
		
	}
	
	
	public void createPolyline(String strokeColor, int strokeThickness, double opacity, boolean clickable, boolean geodesic, EOLatLng startCoordinate, PolylineCompletedHandler polylineCompletedHandler) {

		if (startCoordinate != null)
			currentLibraryImplementation.createPolyline((UniMapImpl)map, strokeColor, strokeThickness, opacity, clickable, geodesic, polylineCompletedHandler, startCoordinate.getLat(), startCoordinate.getLng());
		else
			currentLibraryImplementation.createPolyline((UniMapImpl)map, strokeColor, strokeThickness, opacity, clickable, geodesic, polylineCompletedHandler);

	}
	
	public void createMovingPoint(String strokeColor, int strokeThickness, double opacity, boolean clickable, boolean geodesic, EOLatLng startCoordinate, PolylineCompletedHandler polylineCompletedHandler) {

		if (startCoordinate != null)
			currentLibraryImplementation.createMovingPoint((UniMapImpl)map, strokeColor, strokeThickness, opacity, clickable, geodesic, polylineCompletedHandler, startCoordinate.getLat(), startCoordinate.getLng());
		else
			currentLibraryImplementation.createMovingPoint((UniMapImpl)map, strokeColor, strokeThickness, opacity, clickable, geodesic, polylineCompletedHandler);

	}
	
	public void createCircle(String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, EOLatLng startPoint, CircleCompletedHandler circleCompletedHandler) {
		
		// Same fallback as the polygon variant, written the other way round: no start point means
		// free drawing.
		if (startPoint == null)
			currentLibraryImplementation.createCircle((UniMapImpl)map, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, circleCompletedHandler);
		else
			currentLibraryImplementation.createCircle((UniMapImpl)map, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, startPoint.getLat(), startPoint.getLng(), circleCompletedHandler);
		
	}
	
	public void createRectangle(String color, int thickness, double opacity, String fillColor, double fillOpacity, boolean clickable, boolean geodesic, EOLatLng startPoint, RectangleCompletedHandler rectangleCompletedHandler) {
		
		if (startPoint == null)
			currentLibraryImplementation.createRectangle((UniMapImpl)map, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, rectangleCompletedHandler);
		else
			currentLibraryImplementation.createRectangle((UniMapImpl)map, color, thickness, opacity, fillColor, fillOpacity, clickable, geodesic, startPoint.getLat(), startPoint.getLng(), rectangleCompletedHandler);
		
	}

	public UniPolyline addRuler(PolylineCompletedHandler polylineCompletedHandler, EOLatLng[] polylineCoordinates, String color, int thickness, double opacity, boolean clickable, boolean geodesic) {

		return currentLibraryImplementation.addRuler((UniMapImpl)map, polylineCompletedHandler, toDoubleArray(polylineCoordinates), color, thickness, opacity, clickable, geodesic);

		
	}

	/**
	 * Area and length come from global getPathArea and getPathLength functions, which receive the
	 * flat latitude/longitude array.
	 */
	public static double getPathArea(EOLatLng[] polygonCoordinates) {
	
		return getPathArea(toDoubleArray(polygonCoordinates));
		
	}
	
	public static double getPathLength(EOLatLng[] polygonCoordinates) {
	
		return getPathLength(toDoubleArray(polygonCoordinates));
		
	}
	
	private static native double getPathArea(JsArrayNumber points) /*-{
	 	return $wnd.getPathArea(points);
	}-*/;
	
	private static native double getPathLength(JsArrayNumber points) /*-{
		return $wnd.getPathLength(points);
	}-*/;
	
	
	public static EOLatLng[] clipPolygon(EOLatLng[] firstCoordinates, EOLatLng[] secondCoordinates) {
		// Both outlines are closed with GeometryUtils.closePath before conversion, so open rings
		// may be passed in.
		JsArrayNumber clippedValue = clipPath(toDoubleArray(GeometryUtils.closePath(firstCoordinates)), toDoubleArray(GeometryUtils.closePath(secondCoordinates)));
		
		
		// A null result from the global clipPath is passed on as null instead of an empty array.
		return clippedValue == null ? null : toEOLatLngArray(clippedValue);
	}
	
	public final static native JsArrayNumber clipPath(final JsArrayNumber pathA, final JsArrayNumber pathB)/*-{
		return $wnd.clipPath(pathA, pathB);
	}-*/;
	
	public static EOLatLng[] bufferPolyline(EOLatLng[] coordinates, double offset) {
		
		// A polyline is buffered as given; bufferPolygon below closes the ring first.
		return toEOLatLngArray(bufferPath(toDoubleArray(coordinates), offset));
		
	}
	
	public static EOLatLng[] bufferPolygon(EOLatLng[] coordinates, double offset) {
	
		return toEOLatLngArray(bufferPath(toDoubleArray(GeometryUtils.closePath(coordinates)), offset));
		
	}
	
	public final static native JsArrayNumber bufferPath(final JsArrayNumber path, final double offset)/*-{
		return $wnd.bufferPath(path, offset);
	}-*/;
	
	/**
	 * Both callbacks are wrapped in $entry so they run through GWT's entry handling when the
	 * global function calls them later.
	 */
	private static native void getPlaceElements(String text, PlaceHandler handler) /*-{
		$wnd.getPlaceElements(text, $entry(function(elements) {
			handler.@com.dalvalin.webapps.libraries.client.map.implementation.PlaceHandler::onSuccess(*)(elements);
		}), $entry(function(status) {
			handler.@com.dalvalin.webapps.libraries.client.map.implementation.PlaceHandler::onFailure(*)(status);
		}));
	}-*/;

	
	/**
	 * Builds a fresh service on each call; it keeps no state between searches.
	 */
	public static LocationService LocationService() {
		
		return new LocationService() {
			
			@Override
			public void fetchLocations(final String text, AsyncCallback<List<PlaceElement>> asyncCallback) {
				
				getPlaceElements(text, new PlaceHandler() {
					
					@Override
					public void onSuccess(PlaceElements elements) {
						
						List<PlaceElement> placeElements = new ArrayList<>();
						
						// A null result from the search is reported as success with an empty list,
						// not as a failure.
						if (elements != null)
						for (int index = 0; index < elements.getLength(); index++) {
							
							placeElements.add(new PlaceElement(elements.getPlaceName(index), new EOLatLng(elements.getLat(index), elements.getLng(index)), new EOBounds(new EOLatLng(elements.getSWLat(index), elements.getNELng(index)), new EOLatLng(elements.getNELat(index), elements.getSWLng(index)))));
							
						}
						
						asyncCallback.onSuccess(placeElements);
						
					}
					
					@Override
					public void onFailure(String status) {
						
						// The message carries both the search text and the status the global
						// function returned.
						asyncCallback.onFailure(new Throwable("Could not retrieve addresses for "+text+", reason is "+status));
						
					}
					
				});
				
			}
			
		};
		
	}
	
	private UniPolygon dayLightPolygon;
	
	/**
	 * Returns degrees of longitude between 0 and 360. The ratio is clamped to [-1, 1] before acos,
	 * so all-day daylight gives 360 and all-day night gives 0 instead of NaN.
	 */
	public double getDayAngle(double latitude, int dayOfTheYear) {
		
		double p = Math.asin(0.39795 * Math.cos(0.2163108 + 2 * Math.atan(0.9671396 * Math.tan(.00860 * (dayOfTheYear - 186)))));
		
		double value = (Math.sin(0.8333 * Math.PI / 180) + Math.sin(latitude * Math.PI / 180) * Math.sin(p)) / (Math.cos(latitude * Math.PI / 180) * Math.cos(p));
		
		return (360 * (1 - (1 / Math.PI) * Math.acos(value > 1 ? 1 : value < -1 ? -1 : value)));
		
	}
		
	public double getLongitudeSunEventAtNoon(double latitude, int dayOfTheYear, boolean sunRise) {
		
		double dayAngle = getDayAngle(latitude, dayOfTheYear);
		
		// Half the angle on either side of noon, negative for sunrise; a day angle of 180 puts
		// sunrise at -90 and sunset at +90.
		return (sunRise ? -1 : +1) * dayAngle / 2.0;
		
	}
	
	public double getLongitudeSunEvent(double latitude, Date utcDate, boolean sunRise) {
		
		double longitudeSunEventAtNoon = getLongitudeSunEventAtNoon(latitude, getDayOfYear(utcDate), sunRise);
		
		// Built from the local calendar fields of utcDate at local 12:00, then moved by the
		// equation-of-time offset.
		Date noonDate = new Date(utcDate.getYear(), utcDate.getMonth(), utcDate.getDate(), 12, 0, 0);
		noonDate = new Date(noonDate.getTime() + getTimeDifference(noonDate));

		// Subtracting getTimezoneOffset minutes turns the local noon into 12:00 UTC: at UTC+2 the
		// offset is -120, so 10:00 UTC moves to 12:00 UTC.
		double timeDifferenceWithNoonUTC = noonDate.getTime() - ((noonDate.getTimezoneOffset() * DateUtil.minuteInMs)) - utcDate.getTime();
		// Time to noon becomes longitude at 360 degrees per day, 15 per hour; two hours before
		// noon adds 30 degrees.
		return longitudeSunEventAtNoon + timeDifferenceWithNoonUTC * 360 / DateUtil.dayInMs;

	}

	private int getTimeDifference(Date date) {
		// mean minus apparent solar time (the equation of time, negated): solar noon at Greenwich is 12:00 UTC plus this
		double theta = Math.toRadians(DateUtil.dayDiff(date, new Date(date.getYear(), 0, 1)) * 360.0 / 365);
		return (int)((7.32 * Math.sin(theta - Math.toRadians(4.05)) + 10.08 * Math.sin(2 * theta + Math.toRadians(19.99))) * DateUtil.minuteInMs);
	}
	
	private int getDayOfYear(Date utcDate) {
		// Counts whole days since local midnight on January 1, so January 1 itself gives 0.
		return (int)Math.floor((utcDate.getTime() - new Date(utcDate.getYear(), 0, 1, 0, 0, 0).getTime()) / DateUtil.dayInMs);
	}

	
	public void showDayLightLayer(Date currentTime, boolean show) {
		
		// Any earlier terminator is removed first, so at most one is on the map, and show false
		// only removes it.
		if (dayLightPolygon != null)
			removeOverlay(dayLightPolygon);

		if (show) {
			
			// Sunrise longitudes go from north to south, then sunset longitudes back north,
			// tracing one closed outline around the daylit side.
			EOLatLng[] points = {
				new EOLatLng( 60, getLongitudeSunEvent( 60, currentTime, true)),
				new EOLatLng( 25, getLongitudeSunEvent( 25, currentTime, true)),
				new EOLatLng(-25, getLongitudeSunEvent(-25, currentTime, true)),
				new EOLatLng(-60, getLongitudeSunEvent(-60, currentTime, true)),
				new EOLatLng(-60, getLongitudeSunEvent(-60, currentTime, false)),
				new EOLatLng(-25, getLongitudeSunEvent(-25, currentTime, false)),
				new EOLatLng( 25, getLongitudeSunEvent( 25, currentTime, false)),
				new EOLatLng( 60, getLongitudeSunEvent( 60, currentTime, false)),
			};
			
			// When the two 60° points are more than 180 degrees apart but the two -60° points are
			// not, the outline is taken to enclose the South Pole.
			boolean includeSouthPole = Math.abs(points[0].getLng() - points[7].getLng()) > 180 && Math.abs(points[3].getLng() - points[4].getLng()) < 180;
			
			if (includeSouthPole) {
				
				// Same eight points, rotated to begin at the southern sunrise point, before the
				// polygon is forced to cover the pole.
				EOLatLng[] southPoints = {
					points[3],
					points[2],
					points[1],
					points[0],
					points[7],
					points[6],
					points[5],
					points[4],
				};
				
				// The two cases use different stroke and fill styles: the pole case draws a
				// visible outline, the other uses stroke opacity 0.
				dayLightPolygon = addPolygon(southPoints, "#aaa", 1, 0.7, "#845", 0.3, false, true);
				((UniPolygonImpl)dayLightPolygon).forceSouthPole();
				
			} else
				dayLightPolygon = addPolygon(points, "#222", 1, 0.0, "#345", 0.3, false, true);
			
			// The tooltip shows the time the terminator was computed for, as a UTC date.
			dayLightPolygon.setTooltip("This polygon displays the daylight terminator on "+ DateUtil.displaySimpleUTCDate(currentTime));
			
		}
		
	}
	
	/**
	 * The handler is passed to the global getElevation function unchanged, and the script calls it
	 * with the results.
	 */
	private static native void getElevation(JsArrayNumber coordinates, int samples, ElevationHandler handler) /*-{
		return $wnd.getElevation(coordinates, samples, handler);
	}-*/;
	
	public static ElevationService getElevationService() {
		return new ElevationService() {
			
			@Override
			public void fetchElevations(EOLatLng[] coordinates, int samples,
					final AsyncCallback<List<ElevationElement>> callBack) {

				// The input points go in the same flat latitude/longitude layout as the geometry
				// helpers; samples is passed on unchanged.
				getElevation(toDoubleArray(coordinates), samples, new ElevationHandler() {
					
					@Override
					public void handleResults(ElevationsJSNI values) {
						
						// A null result is the only failure signal; anything else is read as a
						// list of points with elevations.
						if (values == null) {
							callBack.onFailure(new Exception("Could not retrieve elevations"));
							return;
						}
						
						List<ElevationElement> elements = new ArrayList<>();
						// Each result keeps the coordinates returned by the service, which are not
						// matched back to the input points.
						for (int index = 0 ; index < values.getLength(); index++) {
							
							elements.add(new ElevationElement(new EOLatLng(values.getLat(index), values.getLng(index)), values.getElevation(index)));
							
						}
						
						callBack.onSuccess(elements);
						
					}
				});
				
			}
		};
	}
	
	
}
