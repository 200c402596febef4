/*
 * GWT browser tests of the coordinate entry widgets: LatLongBox for a single value,
 * PolygonCoordinatesBox and the PolygonEditor behind PropertyEditor for polygon text, and
 * EOLatLngEditor for a position with place search. Each test adds its widget to the root panel,
 * drives it with synthetic click, change and key-up events, and reads back the shown text or the
 * parsed value. Format menus are used by clicking the button and then an item, and malformed or
 * out-of-range text must raise ValidationException when the value is read. The last test supplies
 * a LocationService that answers at once and checks the suggestions from a timer.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets;

import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.LocationService;
import com.dalvalin.webapps.libraries.client.mapwidgets.editors.PolygonEditor;
import com.dalvalin.webapps.libraries.client.property.domain.PolygonProperty;
import com.dalvalin.webapps.libraries.client.property.editor.PropertyEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.dom.client.TextAreaElement;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoordinateEntryTest extends GWTTestCase {

	/**
	 * Three points with fractional minutes and mixed hemispheres, shared by both polygon tests.
	 */
	private static final List<EOLatLng> TRIANGLE = Arrays.asList(new EOLatLng(1.5, -2.5), new EOLatLng(-10.25, 20), new EOLatLng(30, 40.75));

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void click(Element element) {
		element.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	/**
	 * Setting the text alone is not enough; the change event makes the widget parse it.
	 */
	private static void type(Element input, String text) {
		input.<InputElement> cast().setValue(text);
		input.dispatchEvent(Document.get().createChangeEvent());
	}

	/**
	 * Opens the format menu and picks item 0 (degrees), 1 (radians) or 2 (degrees and minutes), as
	 * the texts asserted below show.
	 */
	private static void pickFormat(LatLongBox box, int item) {
		click(box.formats.getButton().getButton().getElement());
		click(box.formats.getMenuItems().get(item).getElement());
	}

	private static void assertThrowsValidation(LatLongBox box) {
		try {
			box.getValue();
			fail();
		} catch (ValidationException e) {
		}
	}

	public void testLatLongBoxShowsAndReadsEachFormat() throws Exception {
		LatLongBox box = new LatLongBox();
		box.setLatitude(true);
		RootPanel.get().add(box);
		box.setValue(-12.5);
		assertEquals("-12.5000", box.valueBox.getText());
		pickFormat(box, 2);
		// -12.5 becomes 12 degrees 30 minutes south, and the button label changes to "min".
		assertEquals("12\u00b0 30' 00\" S", box.valueBox.getText());
		assertEquals("min", box.formats.getButton().getText());
		type(box.valueBox.getElement(), "45 15 36 n");
		// 45 + 15/60 + 36/3600 = 45.26.
		assertEquals(45.26, box.getValue(), 1e-9);
		pickFormat(box, 1);
		// 45.26 degrees is 0.78994 rad, shown with four decimals.
		assertEquals("0.7899", box.valueBox.getText());
		pickFormat(box, 0);
		// The degrees come from the rounded 0.7899 rad text, so 45.2579 rather than 45.2600.
		assertEquals("45.2579", box.valueBox.getText());
	}

	public void testLatLongBoxRefusesOutOfRangeAndMalformedValues() {
		LatLongBox latitude = new LatLongBox();
		latitude.setLatitude(true);
		LatLongBox longitude = new LatLongBox();
		RootPanel.get().add(latitude);
		RootPanel.get().add(longitude);
		for (String text : new String[] { "90.5", "abc" }) {
			type(latitude.valueBox.getElement(), text);
			assertThrowsValidation(latitude);
		}
		pickFormat(latitude, 1);
		// 1.6 rad is beyond pi/2 for a latitude.
		type(latitude.valueBox.getElement(), "1.6");
		assertThrowsValidation(latitude);
		pickFormat(longitude, 2);
		// The longitude box is in minutes, and 181 east is beyond 180.
		type(longitude.valueBox.getElement(), "181 e");
		assertThrowsValidation(longitude);
	}

	public void testPolygonBoxConvertsToEachOfItsSixFormats() throws Exception {
		// Six formats in menu order: degrees, radians and minutes as latitude-longitude pairs,
		// then the same three as longitude-latitude pairs; every pair ends with "; ".
		String[] texts = { "1.5000, -2.5000; -10.2500, 20.0000; 30.0000, 40.7500; ", "0.0262, -0.0436; -0.1789, 0.3491; 0.5236, 0.7112; ",
				"1\u00b0 30' 00\" N, 2\u00b0 30' 00\" W; 10\u00b0 15' 00\" S, 20\u00b0 00' 00\" E; 30\u00b0 00' 00\" N, 40\u00b0 45' 00\" E; ",
				"-2.5000, 1.5000; 20.0000, -10.2500; 40.7500, 30.0000; ", "-0.0436, 0.0262; 0.3491, -0.1789; 0.7112, 0.5236; ",
				"2\u00b0 30' 00\" W, 1\u00b0 30' 00\" N; 20\u00b0 00' 00\" E, 10\u00b0 15' 00\" S; 40\u00b0 45' 00\" E, 30\u00b0 00' 00\" N; " };
		PolygonCoordinatesBox box = new PolygonCoordinatesBox();
		RootPanel.get().add(box);
		SelectElement formats = box.polygonCoordinateFormats.getElement().cast();
		for (int index = 0; index < 6; index++) {
			// Resets to degrees before each switch so every format is converted from the same
			// text.
			box.setPolygonCoordinates(TRIANGLE, FORMAT.DEG, true);
			formats.setSelectedIndex(index);
			formats.dispatchEvent(Document.get().createChangeEvent());
			assertEquals(texts[index], box.polygonCoordinates.getText());
			List<EOLatLng> read = box.getPolygonCoordinates();
			for (int point = 0; point < 3; point++) {
				// Four decimals in radians can be 0.00005 rad off, about 0.003 degrees.
				assertEquals(TRIANGLE.get(point).getLat(), read.get(point).getLat(), 0.003);
				assertEquals(TRIANGLE.get(point).getLng(), read.get(point).getLng(), 0.003);
			}
		}
		// The last format chosen is longitude-latitude in minutes, and the notice says so.
		assertTrue(box.polygonNotificationMessage.getText().contains("longitude-latitude pairs expressed in minutes"));

		box.polygonCoordinates.setText("1.5, -2.5; 3");
		formats.setSelectedIndex(0);
		formats.dispatchEvent(Document.get().createChangeEvent());
		assertTrue(box.polygonCoordinates.getStyleName().contains("error"));
		// On malformed text, switching format marks the box as an error and leaves the text as
		// typed.
		assertEquals("1.5, -2.5; 3", box.polygonCoordinates.getText());
		try {
			box.getPolygonCoordinates();
			fail();
		} catch (ValidationException e) {
		}
	}

	public void testPolygonEditorReadsAndRefusesTheTypedPolygon() throws Exception {
		// Without this registration PropertyEditor would have no editor for PolygonProperty.
		PropertyEditor.registerEditor(new PolygonProperty(), new PolygonEditor());
		PolygonProperty property = new PolygonProperty("Area", "The area", TRIANGLE, true);
		PropertyEditor editor = new PropertyEditor(property, PropertyEditor.MODE.EDIT, PropertyEditor.LAYOUT.BELOW);
		RootPanel.get().add(editor);
		TextAreaElement text = editor.getElement().getElementsByTagName("textarea").getItem(0).cast();
		assertEquals("1.5000, -2.5000; -10.2500, 20.0000; 30.0000, 40.7500; ", text.getValue());

		// No event is fired; getProperty reads the textarea directly.
		text.setValue("0, 0; 0, 1.5; 1.5, 1.5");
		assertEquals(Arrays.asList(new EOLatLng(0, 0), new EOLatLng(0, 1.5), new EOLatLng(1.5, 1.5)), editor.getProperty().getValue());
		text.setValue("0, 0; 0, x; 1.5, 1.5");
		try {
			editor.getProperty();
			fail();
		} catch (ValidationException e) {
			// The reported pair has its spaces removed.
			assertTrue(editor.getElement().getInnerText().contains("Problem with the following latitude and longitude: 0,x"));
		}
	}

	public void testLatLngEditorTakesTypedCoordinatesAndPickedPlaces() {
		final List<EOLatLng> changes = new ArrayList<EOLatLng>();
		final EOLatLngEditor editor = new EOLatLngEditor(new LocationService() {
			@Override
			public void fetchLocations(String query, AsyncCallback<List<PlaceElement>> callback) {
				// Answers at once with the query plus " Town" at a fixed position.
				callback.onSuccess(Arrays.asList(new PlaceElement(query + " Town", new EOLatLng(-33.9, 18.4), null)));
			}
		});
		editor.addValueChangeHandler(new ValueChangeHandler<EOLatLng>() {
			@Override
			public void onValueChange(ValueChangeEvent<EOLatLng> event) {
				changes.add(event.getValue());
			}
		});
		RootPanel.get().add(editor);
		editor.setValue(new EOLatLng(48.85, 2.35), FORMAT.MIN);
		final NodeList<Element> inputs = editor.getElement().getElementsByTagName("input");
		// Inputs are 0 for the search, 1 for latitude and 2 for longitude; 0.85 degrees is 51
		// minutes.
		assertEquals("48\u00b0 51' 00\" N", inputs.getItem(1).<InputElement> cast().getValue());

		type(inputs.getItem(2), "3 30 w");
		// The new longitude is combined with the latitude already set.
		assertEquals(-3.5, changes.get(0).getLng(), 1e-9);
		assertEquals(48.85, changes.get(0).getLat(), 1e-9);
		type(inputs.getItem(1), "91 N");
		// An out-of-range latitude sends a change event with a null value.
		assertNull(changes.get(1));

		inputs.getItem(0).<InputElement> cast().setValue("Cape");
		inputs.getItem(0).dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, 'E'));
		// Suggestions appear some time after the key-up, so the timer waits 1000 ms within a 5000
		// ms limit.
		delayTestFinish(5000);
		new Timer() {
			@Override
			public void run() {
				NodeList<Element> labels = editor.getElement().getElementsByTagName("div");
				Element suggestion = null;
				for (int index = 0; index < labels.getLength(); index++) {
					// Keeps the last div with the suggestion class.
					suggestion = "highlightLabel".equals(labels.getItem(index).getClassName()) ? labels.getItem(index) : suggestion;
				}
				assertEquals("Cape Town", suggestion.getInnerText());
				click(suggestion);
				// Picking the place fills the latitude in minutes: 0.9 degrees is 54 minutes,
				// south.
				assertEquals("33\u00b0 54' 00\" S", inputs.getItem(1).<InputElement> cast().getValue());
				assertEquals(new EOLatLng(-33.9, 18.4), changes.get(2));
				finishTest();
			}
		}.schedule(1000);
	}
}
