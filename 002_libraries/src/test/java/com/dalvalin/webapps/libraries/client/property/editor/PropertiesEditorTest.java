/*
 * Builds PropertiesEditor forms in EDIT mode, drives their inputs by setting a value and
 * dispatching a change event, and checks what getProperties reads back, which change notifications
 * fire and which validation message each editor shows. register must run before any form is built,
 * so gwtSetUp calls it before each test. The static helpers register, everyType, editor, input and
 * type are shared with the other editor tests in this package, which pick properties out of
 * everyType's array by position.
 */
package com.dalvalin.webapps.libraries.client.property.editor;

import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.LocationService;
import com.dalvalin.webapps.libraries.client.mapwidgets.editors.PlaceEditor;
import com.dalvalin.webapps.libraries.client.mapwidgets.editors.PolygonEditor;
import com.dalvalin.webapps.libraries.client.property.PropertyUtil;
import com.dalvalin.webapps.libraries.client.property.domain.*;
import com.dalvalin.webapps.libraries.client.property.editors.DocumentUrlEditor;
import com.dalvalin.webapps.libraries.client.property.editors.EOLatLngEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Util;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PropertiesEditorTest extends GWTTestCase {

	/**
	 * Answers every location query at once with an empty list, so the point and place editors
	 * never wait on a remote lookup.
	 */
	static final LocationService PLACES = new LocationService() {
		@Override
		public void fetchLocations(String query, AsyncCallback<List<PlaceElement>> callback) {
			callback.onSuccess(new ArrayList<PlaceElement>());
		}
	};

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	@Override
	protected void gwtSetUp() {
		register();
	}

	/**
	 * Pairs the property types outside the default set with their editors; the point and place
	 * editors share the PLACES stub.
	 */
	static void register() {
		PropertyEditor.registerDefaultEditors();
		PropertyEditor.registerEditor(new DocumentUrlProperty(), new DocumentUrlEditor());
		PropertyEditor.registerEditor(new EOLatLngProperty(), new EOLatLngEditor(PLACES));
		PropertyEditor.registerEditor(new PlaceProperty(), new PlaceEditor(PLACES));
		PropertyEditor.registerEditor(new PolygonProperty(), new PolygonEditor());
	}

	/**
	 * Builds fresh instances on each call so edits made in one test never reach another. Positions
	 * are relied on elsewhere: 9 is the duration, 10 the image URL, 11 the integer Orbit with
	 * bounds 0 to 10, 14 the speed and 17 the document URL, out of 21 in all.
	 */
	static Property[] everyType() {
		String[] choices = {"Optical", "Radar"};
		return new Property[] {new BooleanProperty("Archive", "d", true, true),
				new ChoiceProperty("Sensor", "The sensor type", "radar", true, true, choices, new String[] {"optical", "radar"}),
				new MultiChoiceProperty("Bands", "d", Arrays.asList("Radar"), true, true, choices),
				new ColorProperty("Colour", "d", "3366cc", true), new CountryProperty("Country", "d", "ES", true),
				new DateProperty("Start", "d", new Date(1500000000000L), true), new DistanceProperty("Range", "d", 1500, true, 0, 1e6),
				new DoubleProperty("Cloud", "d", 20.5, true, 0, 100), new IntervalDoubleProperty("Band", "d", new Double[] {1.0, 2.0}, true, 0, 10),
				new DurationProperty("Wait", "d", 90000, true, 0, -1), new ImageUrlProperty("Logo", "d", "http://h/logo.png", true, 50, 40),
				new IntegerProperty("Orbit", "d", 7, true, 0, 10), new TextProperty("Name", "d", "Madrid", true),
				new TextProperty("Notes", "d", "<b>bold</b>", true, 0, 0, "", 1, false), new SpeedProperty("Speed", "d", 10, true, Utils.FORMAT.KMPH, 0, 100),
				new WeightProperty("Load", "d", 500, true, true, 0, 1000), new PasswordProperty("Key", "d", "secret", true),
				new DocumentUrlProperty("Manual", "d", "http://h/docs/manual.pdf", true), new EOLatLngProperty("Point", "d", new EOLatLng(40.5, -3.5), true),
				new PlaceProperty("Place", "d", new LocationService.PlaceElement("Madrid", new EOLatLng(40.5, -3.5), null), true),
				new PolygonProperty("Area", "d", Arrays.asList(new EOLatLng(0, 0), new EOLatLng(10, 10), new EOLatLng(10, 0)), true)};
	}

	private PropertiesEditor form(PropertyEditor.ValueChangedHandler handler, Property... properties) {
		// Attaching the form to the root panel is what lets its widgets receive the events
		// dispatched later.
		PropertiesEditor form = new PropertiesEditor(PropertyEditor.MODE.EDIT, PropertyEditor.LAYOUT.BELOW, Util.TYPE.right);
		form.setProperties(handler, properties);
		RootPanel.get().add(form);
		return form;
	}

	static PropertyEditor editor(PropertiesEditor form, int index) {
		// Relies on form.panel holding one PropertyEditor per property, in the order handed to
		// setProperties: it skips index widgets and casts the next one.
		Iterator<Widget> widgets = form.panel.iterator();
		for (int i = 0; i < index; i++) widgets.next();
		return (PropertyEditor) widgets.next();
	}

	static Element input(PropertyEditor editor, int index) {
		// Counts only input elements inside the editor's field, so for an interval editor 0 is the
		// lower bound and 1 the upper.
		return editor.fieldValue.getElement().getElementsByTagName("input").getItem(index);
	}

	static void type(Element input, String text) {
		// Setting the value property raises no event by itself; the change event is what the
		// editors react to, as the change counts below show.
		input.setPropertyString("value", text);
		input.dispatchEvent(Document.get().createChangeEvent());
	}

	public void testReadsBackEveryTypeAndReportsChanges() throws Exception {
		Property[] properties = everyType();
		List<Object> before = new ArrayList<Object>();
		// Values are taken before the form exists, so the comparison catches any editor that
		// alters a value just by showing it.
		for (Property p : properties) before.add(p.getValue());
		final List<Property> changed = new ArrayList<Property>();
		PropertiesEditor form = form(new PropertyEditor.ValueChangedHandler() {
			@Override
			public void propertyValueChanged(Property property) {
				changed.add(property);
			}
		}, properties);

		List<Property> read = form.getProperties();
		assertEquals(properties.length, read.size());
		for (int i = 0; i < properties.length; i++) {
			Object value = read.get(i).getValue();
			// A Double[] needs Arrays.equals, because arrays compare by identity under equals.
			assertTrue(read.get(i).getName() + ": " + value, value instanceof Double[] ? Arrays.equals((Double[]) value, (Double[]) before.get(i)) : before.get(i).equals(value));
		}

		// Editor 11 is Orbit. The single notification must carry the Integer 8, since assertEquals
		// boxes 8 to an Integer before comparing.
		type(input(editor(form, 11), 0), "8");
		assertEquals(1, changed.size());
		assertEquals(8, changed.get(0).getValue());
		// Editor 14 is Speed. Its notification comes second and names that property alone, so each
		// edit reports only the property it touched.
		type(input(editor(form, 14), 0), "20");
		assertEquals(2, changed.size());
		assertEquals("Speed", changed.get(1).getName());
	}

	public void testLookupByName() throws Exception {
		List<Property> read = form(null, everyType()).getProperties();
		// Finds "Name" from "name" with false and nothing with true, so the flag decides whether
		// letter case must match.
		assertEquals("Madrid", PropertyUtil.<String>getPropertyValue(read, "name", false));
		assertNull(PropertyUtil.getPropertyValue(read, "name", true));
	}

	/**
	 * getProperties validates while reading, so a bad field must throw a ValidationException, and
	 * the message must appear in the text of the editor at index.
	 */
	private void assertRejected(PropertiesEditor form, int index, String message) {
		try {
			form.getProperties();
			fail("accepted " + message);
		} catch (ValidationException e) {
			assertTrue(editor(form, index).getElement().getInnerText(), editor(form, index).getElement().getInnerText().contains(message));
		}
	}

	public void testLengthAndRegex() throws Exception {
		// Allows 3 to 5 characters matching letters then optional digits. "AB" is too short,
		// "ABC123" has 6 characters and the message reports that count, and "12AB" has a valid
		// length but starts with digits.
		PropertiesEditor form = form(null, new TextProperty("Code", "d", "AB12", true, 3, 5, "[A-Z]+[0-9]*"));
		assertEquals("AB12", form.getProperties().get(0).getValue());
		type(input(editor(form, 0), 0), "AB");
		assertRejected(form, 0, "min 3 characters");
		type(input(editor(form, 0), 0), "ABC123");
		assertRejected(form, 0, "max 5 characters, currently 6");
		type(input(editor(form, 0), 0), "12AB");
		assertRejected(form, 0, "malformed text");
	}

	public void testNumericBounds() throws Exception {
		// Typing one value past a bound is enough: 100.5 exceeds 100, 0 is below the Orbit minimum
		// of 1, and 2000 exceeds the weight's 1000.
		PropertiesEditor form = form(null, new DoubleProperty("Cloud", "d", 20.0, true, 0, 100), new IntegerProperty("Orbit", "d", 7, true, 1, 10),
				new WeightProperty("Load", "d", 500, true, true, 0, 1000));
		type(input(editor(form, 0), 0), "100.5");
		assertRejected(form, 0, "max value is 100");
		type(input(editor(form, 1), 0), "0");
		assertRejected(form, 1, "min value is 1");
		type(input(editor(form, 2), 0), "2000");
		assertRejected(form, 2, "max value is 1000");
	}

	public void testIntervals() throws Exception {
		PropertiesEditor form = form(null, new IntervalDoubleProperty("Band", "d", new Double[] {1.0, 2.0}, true, 0, 10));
		// A lower bound of 3 above the upper bound of 2 breaks the order check. Raising the upper
		// bound to 11 restores the order with min still 3, so the range bound of 10 is what fails
		// next.
		type(input(editor(form, 0), 0), "3");
		assertRejected(form, 0, "min value cannot be higher than max value");
		type(input(editor(form, 0), 1), "11");
		assertRejected(form, 0, "max value is 10");
	}

	public void testDates() {
		Date min = new Date(1500000000000L), max = new Date(1600000000000L);
		// Nothing is typed: the initial value is checked on reading, falling before min in one
		// form and after max in the other.
		assertRejected(form(null, new DateProperty("Start", "d", new Date(1400000000000L), true, min, max)), 0, "Date cannot be before");
		assertRejected(form(null, new DateProperty("Start", "d", new Date(1700000000000L), true, min, max)), 0, "Date cannot be after");
	}

	public void testMandatory() {
		// A mandatory choice with no value fails validateProperties alone, with its own message.
		PropertiesEditor choice = form(null, new ChoiceProperty("Sensor", "d", null, true, true, new String[] {"Optical"}));
		try {
			choice.validateProperties();
			fail();
		} catch (ValidationException e) {
			assertTrue(editor(choice, 0).getElement().getInnerText().contains("You need to select an item."));
		}
		// Each assertRejected call re-reads the whole form, yet each one must find its own message
		// in the editor at its index. The empty text fails its length minimum of 1, while a null
		// double and a null integer give different wordings.
		PropertiesEditor form = form(null, new TextProperty("Name", "d", "", true, 1, 10), new DoubleProperty("Cloud", "d", null, true, 0, 100),
				new IntegerProperty("Orbit", "d", null, true, 0, 10));
		assertEquals("*", editor(form, 0).mandatoryIndicator.getText());
		assertRejected(form, 0, "min 1 characters");
		assertRejected(form, 1, "Value cannot be left empty");
		assertRejected(form, 2, "Field cannot be left empty");
		PropertiesEditor measures = form(null, new DistanceProperty("Range", "d", 1500, true, 0, 1e6), new WeightProperty("Load", "d", 10.0, true, true, 0, 100));
		// Clearing a measure input counts as empty, for distance and weight alike.
		type(input(editor(measures, 1), 0), "");
		assertRejected(measures, 1, "Field cannot be left empty");
		type(input(editor(measures, 0), 0), "");
		assertRejected(measures, 0, "Field cannot be left empty");
		try {
			// DurationProperty rejects null in setValue itself, with no editor involved.
			new DurationProperty("Wait", "d", 0, true, 0, -1).setValue(null);
			fail();
		} catch (ValidationException e) {
			assertEquals("Field cannot be left empty", e.getMessage());
		}
	}
}
