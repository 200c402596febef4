/*
 * Drives a PropertiesInEditor through cancel, a refused OK and an accepted OK by dispatching
 * clicks on its buttons, checking which of the display and edit panels shows and what reaches the
 * CompletionHandler. The edit panel works on copies: the original Orbit property stays 7 after
 * both cancel and completion, while the list passed to onCompleted carries the edit. A
 * ValidationException thrown from onCompleted keeps the edit panel open with the exception's
 * message shown in it.
 */
package com.dalvalin.webapps.libraries.client.property.editor;

import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.property.domain.SpeedProperty;
import com.dalvalin.webapps.libraries.client.widget.CompletionHandler;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class PropertiesInEditorTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void click(Widget button) {
		button.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	public void testEditsCopiesThenCompletesOrCancels() {
		PropertiesEditorTest.register();
		final List<List<Property>> completed = new ArrayList<List<Property>>();
		final List<String> refusals = new ArrayList<String>();
		// A one-element array, so the anonymous handler can increment a count that the test reads
		// afterwards.
		final int[] cancels = {0};
		PropertiesInEditor in = new PropertiesInEditor();
		RootPanel.get().add(in);
		Property[] properties = PropertiesEditorTest.everyType();
		Property orbit = properties[11];
		in.setProperties(new CompletionHandler<List<Property>>() {
			@Override
			public void onCompleted(List<Property> edited) throws ValidationException {
				// Each queued refusal rejects exactly one OK click; once the queue is empty,
				// clicks complete.
				if (!refusals.isEmpty()) throw new ValidationException(refusals.remove(0));
				completed.add(edited);
			}

			@Override
			public void onCancel() {
				cancels[0]++;
			}
		}, properties);
		assertTrue(in.displayProperties.isVisible() && !in.editProperties.isVisible());

		click(in.editButton);
		assertTrue(in.editProperties.isVisible() && !in.displayProperties.isVisible());
		// Position 11 of everyType is Orbit, whose original value is 7.
		PropertiesEditorTest.type(PropertiesEditorTest.input(PropertiesEditorTest.editor(in.editProperties, 11), 0), "9");
		click(in.cancelButton);
		assertEquals(1, cancels[0]);
		assertFalse(in.editProperties.isVisible());
		assertEquals(7, orbit.getValue());

		click(in.editButton);
		PropertiesEditorTest.type(PropertiesEditorTest.input(PropertiesEditorTest.editor(in.editProperties, 11), 0), "9");
		refusals.add("Orbit taken");
		click(in.okButton);
		assertTrue(in.editProperties.isVisible());
		assertTrue(in.editProperties.getElement().getInnerText().contains("Orbit taken"));

		// The queue is now empty, so this click completes with the 9 still typed from before the
		// refusal.
		click(in.okButton);
		List<Property> edited = completed.get(0);
		assertEquals(9, edited.get(11).getValue());
		assertEquals(7, orbit.getValue());
		// Fields not edited keep their descriptions, and each copy keeps its property class.
		assertEquals(properties[10].getDescription(true), edited.get(10).getDescription(true));
		assertTrue(edited.get(14) instanceof SpeedProperty);
		assertFalse(in.editProperties.isVisible());
		// After completion the display panel shows the edited value.
		assertEquals("9", PropertiesEditorTest.editor(in.displayProperties, 11).fieldValue.getElement().getInnerText());
	}
}
