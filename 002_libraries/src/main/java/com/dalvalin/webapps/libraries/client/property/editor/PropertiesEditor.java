/*
 * GWT composite that builds one PropertyEditor per property into a ValidationEditor panel, each
 * using the mode, layout and tooltip side held by this editor. getProperties and
 * validateProperties first clear earlier error display, then walk every PropertyEditor in the
 * panel. They keep going past a failure, so every editor is checked in one pass, and they throw a
 * single ValidationException at the end. setFocus puts focus on the first focusable editor.
 */
package com.dalvalin.webapps.libraries.client.property.editor;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.widget.ValidationEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PropertiesEditor extends Composite {

	interface PropertiesEditorUiBinder extends UiBinder<Widget, PropertiesEditor> {
	}

	private static PropertiesEditorUiBinder uiBinder = GWT.create(PropertiesEditorUiBinder.class);
	@UiField
	ValidationEditor panel;

	/**
	 * These defaults apply when the no-arg constructor is used.
	 */
	private PropertyEditor.MODE mode = PropertyEditor.MODE.DISPLAY;
	private PropertyEditor.LAYOUT layout = PropertyEditor.LAYOUT.BELOW;
	private Util.TYPE tooltipSide = Util.TYPE.left;

	public PropertiesEditor() {

		initWidget(uiBinder.createAndBindUi(this));
	}

	public PropertiesEditor(PropertyEditor.MODE mode, PropertyEditor.LAYOUT layout, Util.TYPE tooltipSide) {
		// this() binds the UI first; the new settings only affect editors created by later
		// setProperties calls.
		this();
		this.mode = mode;
		this.layout = layout;
		this.tooltipSide = tooltipSide;
	}

	public void setProperties(List<Property> properties) {
		setProperties(properties, null);
	}

	public void setProperties(List<Property> properties, PropertyEditor.ValueChangedHandler handler) {

		// Clearing first makes each call replace the earlier editors. A null or empty list shows a
		// "No properties" label, which the iteration loops skip because it is not a
		// PropertyEditor.
		panel.clear();

		if (properties == null || properties.size() == 0) {
			panel.add(new Label("No properties"));
			return;
		}

		for (Property p : properties) {
			PropertyEditor pe = new PropertyEditor(p, mode, layout, tooltipSide);
			panel.add(pe);
			if (handler != null)
				pe.setValueChangedHandler(handler);
		}

	}

	public void setProperties(Property... properties) {
		// The varargs form passes no handler; calling it with no properties gives an empty list
		// and the "No properties" label.
		setProperties(null, properties);
	}

	public void setProperties(PropertyEditor.ValueChangedHandler handler, Property... properties) {
		List<Property> propertiesList = new ArrayList<Property>();

		for (Property p : properties) {
			propertiesList.add(p);
		}

		setProperties(propertiesList, handler);
	}

	public List<Property> getProperties() throws ValidationException {

		// Earlier error messages are cleared before the editors are checked again.
		panel.cleanUp();

		List<Property> l = new ArrayList<Property>();
		boolean isError = false;

		Iterator<Widget> it = panel.iterator();

		while (it.hasNext()) {
			Widget w = it.next();

			if (w instanceof PropertyEditor) {

				try {
					Property p = ((PropertyEditor) w).getProperty();
					l.add(p);
				}
				catch (ValidationException e) {
					// A failing editor is left out of l, but the error flag makes the method
					// throw, so a caller never receives a partial list.
					isError = true;
				}
			}
		}

		if (isError) {
			throw new ValidationException();
		}

		return l;
	}

	/**
	 * Method for triggering validations from the parent widget when this widget
	 * is not the one calling getProperties
	 */
	public void validateProperties() throws ValidationException {

		panel.cleanUp();

		boolean isError = false;

		Iterator<Widget> it = panel.iterator();

		while (it.hasNext()) {
			Widget w = it.next();

			if (w instanceof PropertyEditor) {

				try {
					((PropertyEditor) w).validateProperty();
				}
				catch (ValidationException e) {
					isError = true;
				}
			}
		}

		if (isError) {
			throw new ValidationException();
		}
	}

	public void displayErrorMessage(String errorMessage) {
		// The message stays until the next cleanUp, which getProperties, validateProperties and
		// cleanupErrorMessages each run.
		panel.setErrorMessage(errorMessage);
	}

	public void cleanupErrorMessages() {
		panel.cleanUp();
	}

	public void setFocus() {

		Iterator<Widget> it = panel.iterator();

		while (it.hasNext()) {
			Widget w = it.next();

			// Stops at the first focusable editor; if none is focusable, nothing gets focus.
			if (w instanceof PropertyEditor && ((PropertyEditor) w).isFocusable()) {
				((PropertyEditor) w).setFocus(true);
				break;
			}
		}
	}

}
