/*
 * Checks single PropertyEditor widgets: the text DISPLAY mode shows for several types, the shared
 * tooltip raised by hovering, the input widget and comment in EDIT mode, and that feeding
 * toStringValue back through setValue restores both the value and the shown text. Properties come
 * from PropertiesEditorTest.everyType, with its editors registered before each test.
 */
package com.dalvalin.webapps.libraries.client.property.editor;

import com.dalvalin.webapps.libraries.client.property.domain.IntegerProperty;
import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.widget.util.Util;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.IntegerBox;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Arrays;

public class PropertyEditorTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	@Override
	protected void gwtSetUp() {
		PropertiesEditorTest.register();
	}

	private static String shown(PropertyEditor editor) {
		return editor.fieldValue.getElement().getInnerText();
	}

	public void testDisplaysWithTooltipAndEditsWithComment() {
		Property[] properties = PropertiesEditorTest.everyType();
		PropertyEditor sensor = new PropertyEditor(properties[1], PropertyEditor.MODE.DISPLAY, PropertyEditor.LAYOUT.BELOW, Util.TYPE.right);
		RootPanel.get().add(sensor);
		assertEquals("Radar", shown(sensor));
		// A mouse over on validationEditor shows the static propertyTooltip, which holds the
		// property's description.
		sensor.validationEditor.getElement().dispatchEvent(Document.get().createMouseOverEvent(0, 0, 0, 0, 0, false, false, false, false, 0, null));
		assertTrue(PropertyEditor.propertyTooltip.isShowing());
		assertTrue(PropertyEditor.propertyTooltip.getElement().getInnerText().contains("The sensor type"));

		// The country code ES shows as its name, the duration of 90000 as a minute and a half, and
		// the document URL as its file name only.
		assertEquals("Spain", shown(new PropertyEditor(properties[4], PropertyEditor.MODE.DISPLAY, PropertyEditor.LAYOUT.BELOW)));
		assertEquals("1 minute 30 seconds", shown(new PropertyEditor(properties[9], PropertyEditor.MODE.DISPLAY, PropertyEditor.LAYOUT.BELOW)));
		assertEquals("manual.pdf", shown(new PropertyEditor(properties[17], PropertyEditor.MODE.DISPLAY, PropertyEditor.LAYOUT.BELOW)).trim());

		// In EDIT mode an integer gets an IntegerBox, and the description is followed by the
		// bounds in the comment text.
		PropertyEditor orbit = new PropertyEditor(new IntegerProperty("Orbit", "Orbit number", 7, true, 1, 10), PropertyEditor.MODE.EDIT, PropertyEditor.LAYOUT.SIDE, null);
		assertTrue(orbit.fieldValue.getWidget() instanceof IntegerBox);
		assertTrue(orbit.getElement().getInnerText().contains("Orbit number (min 1, max 10)"));
	}

	public void testStringValuesRoundTrip() throws Exception {
		Property[] properties = PropertiesEditorTest.everyType();
		// Covers the boolean, choice, colour, country, double, interval, integer, plain text,
		// speed, weight and password properties of everyType.
		for (int i : new int[] {0, 1, 3, 4, 7, 8, 11, 12, 14, 15, 16}) {
			Property p = properties[i];
			Object value = p.getValue();
			PropertyEditor editor = new PropertyEditor(p, PropertyEditor.MODE.DISPLAY, PropertyEditor.LAYOUT.BELOW);
			String label = shown(editor);
			// The value is parsed from its own string form, then checked against the value and
			// label captured before parsing.
			editor.setValue(p.toStringValue());
			Object parsed = editor.getProperty().getValue();
			assertTrue(p.getName(), value instanceof Double[] ? Arrays.equals((Double[]) value, (Double[]) parsed) : value.equals(parsed));
			assertEquals(label, shown(editor));
		}
	}
}
