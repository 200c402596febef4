/*
 * GWT browser tests of MapPanel driving the map library loaded from the module's maplibrary.js.
 * withMap builds a 512 x 256 px panel, attaches it, loads the library and creates the map, and
 * only then runs the test's job; gwtTearDown detaches the panel again. Results are read back from
 * the DOM the library draws (polygon, polyline, img, rect and title elements) and from the
 * handlers MapPanel calls after synthetic clicks. Pixels are turned into positions by at(), which
 * interpolates linearly inside the current view bounds, so clicked and expected positions are
 * compared within 1e-6 degrees. Tests that end inside a timer or a failure callback pass finish as
 * false and call finishTest themselves.
 */
package com.dalvalin.webapps.libraries.client.map.implementation;

import com.google.gwt.core.client.Callback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JsArrayNumber;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.map.EOBounds;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.ElevationService.ElevationElement;
import com.dalvalin.webapps.libraries.client.map.LocationService.PlaceElement;
import com.dalvalin.webapps.libraries.client.map.MapLoadedHandler;
import com.dalvalin.webapps.libraries.client.map.UniMap;
import com.dalvalin.webapps.libraries.client.mapwidgets.RulerPopup;
import com.dalvalin.webapps.libraries.client.mapwidgets.editors.PlaceEditor;
import com.dalvalin.webapps.libraries.client.property.domain.PlaceProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** MapPanel's calls on the map library stand-in (stubs/maplibrary.js), loaded into a 512 x 256 px MapPanel as a caller does. */
public class MapPanelTest extends GWTTestCase {

	/**
	 * One degree of arc; the length and area tests compare against multiples of it within a
	 * relative tolerance.
	 */
	private static final double DEGREE = 111195.08; // metres along a great circle
	private static final EOLatLng[] TRIANGLE = {new EOLatLng(0, 0), new EOLatLng(0, 20), new EOLatLng(20, 0)};
	/**
	 * An open one-degree square at the origin, with no closing point.
	 */
	private static final EOLatLng[] SQUARE = {new EOLatLng(0, 0), new EOLatLng(0, 1), new EOLatLng(1, 1), new EOLatLng(1, 0)};
	/**
	 * EOBounds takes NE first, so this box spans lat -20..-10 and lng -30..-10.
	 */
	private static final EOBounds BOX = new EOBounds(new EOLatLng(-10, -10), new EOLatLng(-20, -30));

	/**
	 * Replaced by a new panel in every withMap call and detached in gwtTearDown; the pixel and
	 * click helpers all read it.
	 */
	private MapPanel mapPanel;

	@Override
	public String getModuleName() {
		return "stubs.MapStub";
	}

	public void testViewMapTypesInfoWindowsAndControls() {
		withMap(() -> {
			mapPanel.setCenter(new EOLatLng(40, -3));
			mapPanel.setZoomLevel(5);
			assertEquals(5, mapPanel.getZoomLevel());
			assertEquals(-3, mapPanel.getCenter().getLng(), 1e-9);

			// Two extents are set in a row; going back once returns to the first, after which no
			// earlier step is left.
			mapPanel.setEOBounds(new EOBounds(new EOLatLng(44, 4), new EOLatLng(36, -10)));
			mapPanel.setEOBounds(new EOBounds(new EOLatLng(10, 20), new EOLatLng(0, 10)));
			assertTrue(mapPanel.hasPreviousMapExtents());
			mapPanel.toPreviousMapExtent();
			assertFalse(mapPanel.hasPreviousMapExtents());
			EOBounds view = mapPanel.getEOBounds();
			// Lat 40 is the midpoint of 36 and 44; the view must cover the 14-degree-wide box yet
			// stay under 60 degrees of longitude.
			assertEquals(40, mapPanel.getCenter().getLat(), 1e-9);
			assertTrue(view.toString(), view.getCoordinatesSW().getLat() <= 36 && view.getCoordinatesNE().getLat() >= 44
					&& view.getCoordinatesSW().getLng() <= -10 && view.getCoordinatesNE().getLng() >= 4 && view.getLngExtent() < 60);

			mapPanel.addMapType("Sea charts", "charts", "http://tiles.invalid/", "Charts Ltd", false, 0, 8);
			assertTrue(Arrays.asList(mapPanel.getMapIds()).contains("charts"));
			mapPanel.setMapId("charts");
			assertEquals("charts", mapPanel.getMapId());
			// The chosen map type's attribution text is shown inside the panel.
			assertTrue(mapPanel.getElement().getInnerText().contains("Charts Ltd"));
			mapPanel.removeMapType("charts");
			// Removing the current type also leaves the panel on some other map id.
			assertFalse(Arrays.asList(mapPanel.getMapIds()).contains("charts") || "charts".equals(mapPanel.getMapId()));

			mapPanel.openInfoWindow(new EOLatLng(40, -3), "<b>Madrid</b>");
			assertEquals("Madrid", elements("b").get(0).getInnerText());
			Label label = new Label("Barcelona");
			// Widget content replaces the HTML window: the label is attached inside the panel and
			// the <b> element is gone.
			mapPanel.openInfoWindow(new EOLatLng(41, 2), label);
			assertTrue(label.isAttached() && mapPanel.getElement().isOrHasChild(label.getElement()));
			assertTrue(elements("b").isEmpty());
			mapPanel.closeWindow();
			// Closing the window takes the label out of the panel.
			assertFalse(mapPanel.getElement().isOrHasChild(label.getElement()));

			Button control = new Button("Layers");
			mapPanel.addControl(control, "BOTTOM_LEFT");
			assertTrue(control.isAttached() && mapPanel.getElement().isOrHasChild(control.getElement()));
		}, true);
	}

	/**
	 * createMap with an unknown id calls onFailure before it returns, which is why failed[0] is
	 * checked straight away.
	 */
	public void testUnknownMapIdAndMissingLibraryFail() {
		withMap(() -> {
			final boolean[] failed = new boolean[1];
			mapPanel.createMap("no-such-map", new MapLoadedHandler() {
				@Override
				public void onLoad(UniMap map) {
				}

				@Override
				public void onFailure() {
					failed[0] = true;
				}
			});
			assertTrue(failed[0]);
			MapPanel other = new MapPanel();
			// A second panel with a script that cannot load; its failure callback ends the test,
			// so withMap gets finish false.
			other.addMapLibrary("missing", "missingLibrary", new String[] {"missing-library.js"});
			other.loadMapLibrary(new Callback<Void, Exception>() {
				@Override
				public void onSuccess(Void result) {
					fail();
				}

				@Override
				public void onFailure(Exception reason) {
					assertEquals("Failed to load missing-library.js", reason.getMessage());
					// The loading text must be cleared on failure as well.
					assertFalse(other.getElement().getInnerHTML(), other.getElement().getInnerHTML().contains("Loading"));
					finishTest();
				}
			});
		}, false);
	}

	public void testOverlaysDrawnRemovedAndEdited() {
		withMap(() -> {
			Object[] overlays = {
				mapPanel.addPolygon(TRIANGLE, "#f00", 2, 1, "#f00", 0.3, true, false),
				mapPanel.addRectangle(BOX, "#0f0", 2, 1, "#0f0", 0.3, true, false),
				mapPanel.addCircle(new EOLatLng(10, -40), 500000, "#00f", 2, 1, "#00f", 0.3),
				mapPanel.addTMSLayer("http://tms.invalid/", "Tiles by T", BOX, false),
				mapPanel.addWMSLayer("http://wms.invalid/wms", "coastlines", "1.1.1", "WMS by W"),
				mapPanel.addPolyline(TRIANGLE, "#000", 1, 1, true, false),
				mapPanel.addMarker(new EOLatLng(5, 5), "marker.png", 8, 16)};
			// Five polygon elements, one polyline and one img account for the seven overlays
			// added.
			assertEquals(5, elements("polygon").size());
			assertEquals(1, elements("polyline").size());
			assertEquals(1, elements("img").size());
			// Attributions of the two tile layers are joined with " | ".
			assertTrue(mapPanel.getElement().getInnerText().contains("Tiles by T | WMS by W"));
			for (Object overlay : overlays)
				mapPanel.removeOverlay(overlay);
			// Removing each overlay object clears every element it drew.
			assertEquals(0, elements("polygon").size() + elements("polyline").size() + elements("img").size());

			final JsArrayNumber[] path = new JsArrayNumber[1];
			final EOBounds[] bounds = new EOBounds[1];
			final EOLatLng[] position = new EOLatLng[1];
			// This editable polygon is removed at once, so its handles leave the page and the
			// handle numbers below start with the next polygon's three vertices.
			mapPanel.removeOverlay(mapPanel.addEditablePolygon(coordinates -> path[0] = coordinates, TRIANGLE, "#f00", 2, 1, "#f00", 0.3, true, false));
			mapPanel.addEditablePolygon(coordinates -> path[0] = coordinates, TRIANGLE, "#f00", 2, 1, "#f00", 0.3, true, false);
			moveHandle(2, 320, 64);
			// The path is flattened as lat, lng pairs: three vertices give six numbers, and 4 and
			// 5 hold the moved third vertex.
			assertEquals(6, path[0].length());
			assertAt(320, 64, new EOLatLng(path[0].get(4), path[0].get(5)));
			mapPanel.addEditableRectangle(b -> bounds[0] = b, BOX, "#0f0", 2, 1, "#0f0", 0.3, true, false);
			// Handle 4 is the rectangle's second handle; the corner at lat -10, lng -30 stays put
			// and becomes the south-west corner of the new bounds.
			moveHandle(4, 320, 64);
			assertAt(320, 64, bounds[0].getCoordinatesNE());
			assertEquals(new EOLatLng(-10, -30), bounds[0].getCoordinatesSW());
			// With no icon the marker still gets a handle, number 5 in this sequence.
			mapPanel.addEditableMarker(p -> position[0] = p, new EOLatLng(5, 5), null, 5, 5);
			moveHandle(5, 100, 200);
			assertAt(100, 200, position[0]);
		}, true);
	}

	public void testDrawnShapesReachTheirHandlers() {
		withMap(() -> {
			final List<Object> drawn = new ArrayList<>();
			mapPanel.createPoint(point -> drawn.add(point));
			click(320, 64);
			// One click places the point.
			assertAt(320, 64, (EOLatLng) drawn.get(0));

			// Null start point: the first click opens the shape.
			mapPanel.createPolygon("#00f", 2, 1, "#00f", 0.2, true, false, null, path -> drawn.add(path));
			click(256, 128);
			click(320, 128);
			click(320, 64);
			// The repeated click at the same pixel adds no vertex, and the double click ends the
			// polygon with three vertices.
			click(320, 64);
			doubleClick(320, 64);
			JsArrayNumber polygon = (JsArrayNumber) drawn.get(1);
			assertEquals(6, polygon.length());
			assertAt(320, 128, new EOLatLng(polygon.get(2), polygon.get(3)));

			mapPanel.createPolygon("#00f", 2, 1, "#00f", 0.2, true, false, new EOLatLng(10, 10), path -> drawn.add(path));
			click(320, 128);
			click(320, 64);
			// Clicking the start vertex closes the polygon without a double click: start plus two
			// clicks is three vertices.
			click(284, 100); // on the start point
			JsArrayNumber closedOnFirst = (JsArrayNumber) drawn.get(2);
			assertEquals(6, closedOnFirst.length());
			assertEquals(10.0, closedOnFirst.get(0));

			mapPanel.createPolyline("#00f", 2, 1, true, false, new EOLatLng(10, 10), path -> drawn.add(path));
			click(100, 100);
			// Two clicks on the same spot finish the line: start (10, 10) plus one clicked point,
			// four numbers.
			click(100, 100);
			JsArrayNumber line = (JsArrayNumber) drawn.get(3);
			assertEquals(4, line.length());
			assertEquals(10.0, line.get(1));
			assertAt(100, 100, new EOLatLng(line.get(2), line.get(3)));

			mapPanel.createMovingPoint("#00f", 2, 1, true, false, null, path -> drawn.add(path));
			click(100, 100);
			click(200, 100);
			// Two clicks and a double click give three points.
			doubleClick(300, 100);
			assertEquals(6, ((JsArrayNumber) drawn.get(4)).length());

			mapPanel.createRectangle("#0f0", 2, 1, "#0f0", 0.2, true, false, new EOLatLng(-10, -10), bounds -> drawn.add(bounds));
			// A rectangle given a start corner needs one click, which sets the opposite corner.
			click(320, 64);
			EOBounds rectangle = (EOBounds) drawn.get(5);
			assertAt(320, 64, rectangle.getCoordinatesNE());
			assertEquals(new EOLatLng(-10, -10), rectangle.getCoordinatesSW());

			mapPanel.createCircle("#f00", 2, 1, "#f00", 0.2, true, false, null, (center, radius) -> {
				drawn.add(center);
				drawn.add(radius);
			});
			click(256, 128);
			// The first click only sets the centre, so the handler is not yet called.
			assertEquals(6, drawn.size());
			click(320, 128);
			assertAt(256, 128, (EOLatLng) drawn.get(6));
			// The second click sets the radius to the path length from the centre to the clicked
			// point.
			assertEquals(MapPanel.getPathLength(new EOLatLng[] {at(256, 128), at(320, 128)}), (Double) drawn.get(7), 1e-3);
		}, true);
	}

	public void testPathLengthAreaClipAndBuffer() {
		withMap(() -> {
			// (0,0) to (0,1) to (1,1) is two one-degree legs.
			assertEquals(2 * DEGREE, MapPanel.getPathLength(new EOLatLng[] {new EOLatLng(0, 0), new EOLatLng(0, 1), new EOLatLng(1, 1)}), 1);
			double area = MapPanel.getPathArea(SQUARE);
			assertEquals(DEGREE * DEGREE, area, 1e-3 * area);

			// The clip polygon covers the square's north-east quarter; the result has five points
			// and a quarter of the area.
			EOLatLng[] clipped = MapPanel.clipPolygon(SQUARE, new EOLatLng[] {new EOLatLng(0.5, 0.5), new EOLatLng(2, 0.5), new EOLatLng(2, 2), new EOLatLng(0.5, 2)});
			assertEquals(5, clipped.length);
			assertEquals(area / 4, MapPanel.getPathArea(clipped), 1e-2 * area);
			// A clip polygon that misses the square gives null, not an empty array.
			assertNull(MapPanel.clipPolygon(SQUARE, new EOLatLng[] {new EOLatLng(5, 5), new EOLatLng(5, 6), new EOLatLng(6, 6)}));

			EOLatLng[] band = MapPanel.bufferPolyline(new EOLatLng[] {new EOLatLng(0, 0), new EOLatLng(0, 1)}, 1000);
			// 1000 m each side of a one-degree line gives 2000 x DEGREE; round end caps would add
			// about 3.1 km^2, over 1%, which the 0.1% tolerance would reject.
			assertEquals(2000 * DEGREE, MapPanel.getPathArea(band), 1e-3 * 2000 * DEGREE);
			EOLatLng[] grown = MapPanel.bufferPolygon(SQUARE, 1000);
			// Growing each side by 1000 m adds 2000 m to each side length.
			assertEquals((DEGREE + 2000) * (DEGREE + 2000), MapPanel.getPathArea(grown), 1e-3 * area);
		}, true);
	}

	public void testRulerEditShowsSegmentsAndTotal() {
		withMap(() -> {
			final RulerPopup popup = new RulerPopup();
			popup.show();
			mapPanel.addRuler(coordinates -> popup.displayMeasures(MapPanel.toEOLatLngArray(coordinates)), SQUARE, "#f00", 2, 1, true, true);
			// Handle 3 is the fourth vertex; with the view at that moment pixel (320, 128) is at
			// lat 0, lng 22.5.
			moveHandle(3, 320, 128); // (1, 0) to (0, 22.5)
			String text = Document.get().getBody().getInnerText();
			popup.hide();
			// Segments 1 and 2 stay one degree, 111.195 km, and the moved leg is 2393.16 km;
			// 111.195 + 111.195 + 2393.16 = 2615.55, so no segment runs back to the first point.
			assertTrue(text, text.contains("Segment 2") && text.contains("111.2 km") && text.contains("2,393.16 km"));
			assertTrue(text.contains("Total length: 2,615.55 km"));
		}, true);
	}

	public void testPlaceSearchForAPlaceProperty() {
		withMap(() -> {
			final PlaceProperty property = new PlaceProperty("Meeting point", "Where to meet", new PlaceElement("Madrid, Spain", new EOLatLng(40.4168, -3.7038), null), true);
			final PlaceEditor editor = new PlaceEditor(MapPanel.LocationService());
			final Widget label = editor.createLabel(property);
			final Widget field = editor.createField(property, null);
			RootPanel.get().add(field);
			// The field first shows the property's place in degrees.
			assertTrue(field.getElement().getInnerText().contains("lat: 40.4168, lng: -3.7038 (DEG)"));
			InputElement input = InputElement.as(field.getElement().getElementsByTagName("input").getItem(0));
			input.setValue("barcel");
			// The key-up event starts the place search on the typed text.
			input.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, 'L'));
			// Suggestions show up later, so they are checked 700 ms after the key-up and this
			// timer ends the test.
			new Timer() {
				@Override
				public void run() {
					List<Element> suggestions = new ArrayList<>();
					for (Element div : elements(field.getElement(), "div"))
						if (div.getClassName().equals("highlightLabel"))
							suggestions.add(div);
					assertEquals(1, suggestions.size());
					assertEquals("Barcelona, Spain", suggestions.get(0).getInnerText());
					// Picking the suggestion moves the field to that place.
					click(suggestions.get(0), 0, 0);
					assertTrue(field.getElement().getInnerText().contains("lat: 41.3874, lng: 2.1686 (DEG)"));
					try {
						// Writes the field back into the property, which setLabel then shows.
						editor.setFieldValue(field, property);
					} catch (Exception e) {
						fail(e.getMessage());
					}
					editor.setLabel(label, property);
					assertEquals("Barcelona, Spain", ((Label) label).getText());
					field.removeFromParent();
					finishTest();
				}
			}.schedule(700);

			final String[] failure = new String[1];
			// A blank query fails before fetchLocations returns, so the message is checked right
			// after the call.
			MapPanel.LocationService().fetchLocations(" ", new AsyncCallback<List<PlaceElement>>() {
				@Override
				public void onSuccess(List<PlaceElement> places) {
					fail();
				}

				@Override
				public void onFailure(Throwable caught) {
					failure[0] = caught.getMessage();
				}
			});
			assertEquals("Could not retrieve addresses for  , reason is INVALID_REQUEST", failure[0]);
		}, false);
	}

	public void testElevationsSampledAlongThePath() {
		withMap(() -> {
			final boolean[] answered = new boolean[2];
			MapPanel.getElevationService().fetchElevations(new EOLatLng[] {new EOLatLng(30, 80), new EOLatLng(30, 110)}, 3, new AsyncCallback<List<ElevationElement>>() {
				@Override
				public void onSuccess(List<ElevationElement> samples) {
					// Three samples along the path are its two ends and one midpoint.
					assertEquals(3, samples.size());
					// The midpoint is (30, 95), halfway in latitude and longitude; a great-circle
					// midpoint of two points at 30 degrees north would lie north of 30.
					assertEquals(new EOLatLng(30, 95), samples.get(1).getPosition());
					assertTrue(samples.get(1).getElevation() > 2000 && samples.get(2).getElevation() < samples.get(1).getElevation());
					answered[0] = true;
				}

				@Override
				public void onFailure(Throwable caught) {
					fail();
				}
			});
			// One point with one sample is refused; both answers arrive before the final check.
			MapPanel.getElevationService().fetchElevations(new EOLatLng[] {new EOLatLng(30, 80)}, 1, new AsyncCallback<List<ElevationElement>>() {
				@Override
				public void onSuccess(List<ElevationElement> samples) {
					fail();
				}

				@Override
				public void onFailure(Throwable caught) {
					answered[1] = true;
				}
			});
			assertTrue(answered[0] && answered[1]);
		}, true);
	}

	public void testDayLightLayerAndTerminator() {
		withMap(() -> {
			// 3 November 2021, 12:00 UTC: the sun is over 4.1 W (solar noon at Greenwich is at 11:43:34 UTC); at the equator the
			// day spans 181.7 degrees of longitude
			Date november = new Date(Date.UTC(121, 10, 3, 12, 0, 0));
			// Date.UTC counts years from 1900 and months from 0, so (121, 10, 3) is 3 November
			// 2021; true gives the edge 90.86 degrees west of the sun's longitude, false the one
			// east, half of the 181.7-degree day.
			assertEquals(-4.11 - 90.86, mapPanel.getLongitudeSunEvent(0, november, true), 0.3);
			assertEquals(-4.11 + 90.86, mapPanel.getLongitudeSunEvent(0, november, false), 0.3);

			mapPanel.showDayLightLayer(november, true);
			assertEquals("#345", elements("polygon").get(0).getAttribute("fill"));
			assertTrue(elements("title").get(0).getInnerText().contains("2021-11-03 12:00:00 UTC"));
			mapPanel.showDayLightLayer(new Date(Date.UTC(121, 5, 21, 12, 0, 0)), true);
			// Showing the layer for another date replaces it rather than adding a second polygon.
			assertEquals(1, elements("polygon").size());
			assertEquals("#845", elements("polygon").get(0).getAttribute("fill"));
			// false removes the layer.
			mapPanel.showDayLightLayer(november, false);
			assertEquals(0, elements("polygon").size());
		}, true);
	}

	/** Runs the job once the map is created, then finishes the test unless the job finishes it later. */
	private void withMap(final Runnable job, final boolean finish) {
		// Keeps the test running through the asynchronous library load; finishTest or a failure
		// ends it sooner.
		delayTestFinish(20000);
		mapPanel = new MapPanel();
		mapPanel.setPixelSize(512, 256);
		RootPanel.get().add(mapPanel);
		// The library script is served from the test module's base URL.
		mapPanel.addMapLibrary("plain", "mapLibrary", new String[] {GWT.getModuleBaseURL() + "maplibrary.js"});
		mapPanel.loadMapLibrary(new Callback<Void, Exception>() {
			@Override
			public void onSuccess(Void result) {
				// The map can only be created once the library has loaded, hence the nested
				// callback.
				mapPanel.createMap(new MapLoadedHandler() {
					@Override
					public void onLoad(UniMap map) {
						job.run();
						if (finish)
							finishTest();
					}

					@Override
					public void onFailure() {
						fail("map not created");
					}
				});
			}

			@Override
			public void onFailure(Exception reason) {
				fail(reason.getMessage());
			}
		});
	}

	@Override
	protected void gwtTearDown() {
		// Detaches the panel so the next test's rect and polygon counts start empty.
		mapPanel.removeFromParent();
	}

	/** The position under the pixel (x, y) of the map, from its bounds. */
	private EOLatLng at(int x, int y) {
		EOBounds b = mapPanel.getEOBounds();
		// Linear across the 512 x 256 px panel: with bounds lat -10..10 and lng -20..20, pixel
		// (256, 128) gives 10 - 128*20/256 = 0 and -20 + 256*40/512 = 0.
		return new EOLatLng(b.getCoordinatesNE().getLat() - y * b.getLatExtent() / 256, b.getCoordinatesSW().getLng() + x * b.getLngExtent() / 512);
	}

	private void assertAt(int x, int y, EOLatLng position) {
		EOLatLng expected = at(x, y);
		assertEquals(expected.getLat(), position.getLat(), 1e-6);
		assertEquals(expected.getLng(), position.getLng(), 1e-6);
	}

	private void click(int x, int y) {
		// Turns panel-relative pixels into client coordinates using the panel's absolute position.
		click(mapPanel.getElement(), mapPanel.getAbsoluteLeft() + x, mapPanel.getAbsoluteTop() + y);
	}

	private static void click(Element element, int clientX, int clientY) {
		// Handles and suggestions are clicked at (0, 0) because only the target element matters to
		// them.
		element.dispatchEvent(Document.get().createClickEvent(1, 0, 0, clientX, clientY, false, false, false, false));
	}

	private void doubleClick(int x, int y) {
		mapPanel.getElement().dispatchEvent(Document.get().createDblClickEvent(2, 0, 0, mapPanel.getAbsoluteLeft() + x, mapPanel.getAbsoluteTop() + y, false, false, false, false));
	}

	private List<Element> elements(String tag) {
		return elements(mapPanel.getElement(), tag);
	}

	private static List<Element> elements(Element parent, String tag) {
		// Copies the live NodeList so it stays fixed while the test clicks and changes the page.
		NodeList<Element> list = parent.getElementsByTagName(tag);
		List<Element> elements = new ArrayList<>();
		for (int i = 0; i < list.getLength(); i++)
			elements.add(list.getItem(i));
		return elements;
	}

	/** Moves the edit handle number index of the overlays to the pixel (x, y) of the map. */
	private void moveHandle(int index, int x, int y) {
		List<Element> handles = new ArrayList<>();
		// Edit handles are told apart from other rects by a width of exactly "8".
		for (Element rect : elements("rect"))
			if ("8".equals(rect.getAttribute("width")))
				handles.add(rect);
		// A drag is done as two clicks: one on the handle, then one on the target pixel.
		click(handles.get(index), 0, 0);
		click(x, y);
	}
}
