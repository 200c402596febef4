/*
 * Edits a password property with PasswordTextBox widgets in both views. The field is enabled, 90%
 * wide and focused. The label is a disabled box holding the same value, so the text stays masked
 * when shown read-only. validateFieldValue and setFieldValue read the box's text and treat a
 * missing field as a null value.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.PasswordProperty;
import com.dalvalin.webapps.libraries.client.property.domain.TextProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class PasswordEditor implements Editor<PasswordProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Not implemented";
	}

	@Override
	public Widget createField(PasswordProperty property, ChangeListener listener) {
		String value = property.getValue();
		PasswordTextBox textbox = new PasswordTextBox();
		textbox.setEnabled(true);
		textbox.setValue(value);
		textbox.setFocus(true);
		textbox.setWidth("90%");
		// A change handler is registered only when a listener is given, so a null listener leaves
		// the box with no handler.
		addListener(textbox, listener);
		return textbox;
	}

	private void addListener(HasChangeHandlers widget, final ChangeListener listener) {
		if (listener != null) {
			widget.addChangeHandler(new ChangeHandler() {
				@Override
				public void onChange(ChangeEvent event) {
					listener.hasChanged();
				}
			});
		}
	}

	/**
	 * Accepts a TextProperty, which a PasswordProperty is passed as here. A null field returns
	 * null before any cast.
	 */
	private String getFieldValue(Widget field, TextProperty property) {
		String value = null;
		// no field yields a null value
		if (field == null) {
			return value;
		}
		PasswordTextBox textbox = (PasswordTextBox) field;
		value = textbox.getValue();
		return value;
	}

	@Override
	public void setFieldValue(Widget field, PasswordProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	@Override
	public void validateFieldValue(Widget field, PasswordProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	@Override
	public Widget createLabel(PasswordProperty property) {
		PasswordTextBox widget = new PasswordTextBox();
		// Disabled so the read-only view cannot be typed into, while the box still masks the
		// characters.
		widget.setEnabled(false);
		setLabel(widget, property);
		return widget;
	}

	@Override
	public void setLabel(Widget widget, PasswordProperty property) {
		PasswordTextBox pwTextBox = (PasswordTextBox) widget;
		String value = property.getValue();
		pwTextBox.setValue(value);
	}

	@Override
	public MetaEditor createMetaEditor() {
		return null;
	}

}
