/*
 * Uses MetaEditorWidget to define a property of each registered type by filling its inputs and
 * clicking add, and checks the Property passed to the AddHandler. gwtSetUp registers the editors
 * and meta editors, attaches a fresh widget and calls createNewProperty, so added collects each
 * successful result in order. The helpers reach the meta editor's inputs by position: 0 is the
 * name, 1 the description, then either min and max, or a comma-separated list of choices.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditor;

import com.dalvalin.webapps.libraries.client.property.domain.ChoiceProperty;
import com.dalvalin.webapps.libraries.client.property.domain.DoubleProperty;
import com.dalvalin.webapps.libraries.client.property.domain.IntegerProperty;
import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.property.editor.PropertyEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.ChoiceMetaEditor;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetaEditorWidgetTest extends GWTTestCase {

	/**
	 * Receives one property per accepted add and stays empty when the widget rejects the input.
	 */
	private final List<Property> added = new ArrayList<Property>();
	private MetaEditorWidget widget;

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	@Override
	protected void gwtSetUp() {
		PropertyEditor.registerDefaultEditors();
		MetaEditorWidget.registerDefaultMetaEditors();
		widget = new MetaEditorWidget();
		RootPanel.get().add(widget);
		widget.createNewProperty(new MetaEditorWidget.AddHandler() {
			@Override
			public void handleAdd(Property property) {
				added.add(property);
			}
		});
	}

	private Element input(int index) {
		return widget.propertyTypePanel.getElement().getElementsByTagName("input").getItem(index);
	}

	private void type(int input, String text) {
		// Dispatches no event: the values are only read when add is clicked.
		input(input).setPropertyString("value", text);
	}

	private void select(int index) {
		widget.propertyTypes.setSelectedIndex(index);
		// The change event is what makes the widget put the selected type's meta editor into
		// propertyTypePanel.
		widget.propertyTypes.getElement().dispatchEvent(Document.get().createChangeEvent());
	}

	private void add() {
		widget.addProperty.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	public void testDefinesEachRegisteredType() {
		assertTrue(widget.header.isVisible());
		int types = widget.propertyTypes.getItemCount();
		// Eleven property types are registered by default.
		assertEquals(11, types);
		for (int i = 0; i < types; i++) {
			select(i);
			type(0, "Property " + i);
			type(1, "About property " + i);
			// A fourth input marks a meta editor with min and max; a third input alone marks a
			// choice list.
			if (input(3) != null) {
				type(2, "1");
				type(3, "5");
			} else if (input(2) != null) {
				// The blank and trailing entries are dropped, so the choice values come out as
				// exactly Optical and Radar.
				type(2, "Optical, ,Radar,");
			}
			add();
			Property p = added.get(i);
			// Each option's value is the class name of the property that add creates.
			assertEquals(widget.propertyTypes.getValue(i), p.getClass().getName());
			assertEquals("Property " + i, p.getName());
			assertEquals("About property " + i, p.getDescription(false));
			if (p instanceof ChoiceProperty) {
				assertTrue(Arrays.equals(new String[] {"Optical", "Radar"}, ((ChoiceProperty) p).getChoiceValues()));
			} else if (p instanceof DoubleProperty) {
				assertEquals(1.0, ((DoubleProperty) p).getMin());
				assertEquals(5.0, ((DoubleProperty) p).getMax());
			} else if (p instanceof IntegerProperty) {
				assertEquals(1, ((IntegerProperty) p).getMin());
				assertEquals(5, ((IntegerProperty) p).getMax());
			}
		}
	}

	public void testRejectsBadLengthsAndLoadsAProperty() {
		for (int i = 0; i < widget.propertyTypes.getItemCount(); i++) {
			// Selects the option whose value ends in TextProperty.
			if (widget.propertyTypes.getValue(i).endsWith(".TextProperty")) select(i);
		}
		// "ab" is under the name's minimum of 3, so the name is reported first. Then "Desc" is
		// under the description's minimum of 5, so nothing is added either time.
		type(0, "ab");
		type(1, "A long enough description");
		add();
		assertEquals("Validation errors: min 3 characters", widget.validationMessage.getText());
		type(0, "Name");
		type(1, "Desc");
		add();
		assertEquals("Validation errors: min 5 characters", widget.validationMessage.getText());
		assertTrue(added.isEmpty());

		// Loading a choice property switches to its ChoiceMetaEditor and fills in the inputs,
		// joining the choices with commas and no spaces.
		widget.loadProperty(new ChoiceProperty("Sensor", "The sensor type", "radar", true, true, new String[] {"Optical", "Radar"}));
		assertTrue(widget.propertyTypePanel.getWidget(0) instanceof ChoiceMetaEditor);
		assertEquals("Sensor", input(0).getPropertyString("value"));
		assertEquals("The sensor type", input(1).getPropertyString("value"));
		assertEquals("Optical,Radar", input(2).getPropertyString("value"));
	}
}
