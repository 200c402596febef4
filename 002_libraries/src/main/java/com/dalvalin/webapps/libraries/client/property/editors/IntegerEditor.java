/*
 * Edits an integer property: the read-only view is a Label with the value's text, and the editable
 * view is a GWT IntegerBox seeded with the current value. validateFieldValue checks the box's
 * parsed value, and setFieldValue stores it.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.IntegerBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.IntegerProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.IntegerMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class IntegerEditor implements Editor<IntegerProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Number (integer)";
	}

	@Override
	public Widget createLabel(IntegerProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(IntegerProperty property, final ChangeListener listener) {
		IntegerBox box = new IntegerBox();
		box.setValue(property.getValue());
		box.setFocus(true);
		// Fires on a committed edit; a null listener is allowed and skipped.
		box.addChangeHandler(new ChangeHandler() {

			public void onChange(ChangeEvent event) {
				if (listener != null) {
					listener.hasChanged();
				}
			}
		});
		return box;
	}

	/**
	 * IntegerBox.getValue gives null for empty or non-integer text, e.g. "12a" yields null, which
	 * is what validate then receives.
	 */
	private Integer getFieldValue(Widget field, IntegerProperty property) {
		IntegerBox box = (IntegerBox) field;
		return box.getValue();
	}

	@Override
	public void setFieldValue(Widget field, IntegerProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	@Override
	public void validateFieldValue(Widget field, IntegerProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, IntegerProperty property) {
		// The cast needs the Label from createLabel; the IntegerBox field is not a Label.
		Label label = (Label) widget;
		label.setText(property.getValue().toString());
	}

	@Override
	public MetaEditor createMetaEditor() {
		// Returns a new IntegerMetaEditor on each call.
		return new IntegerMetaEditor();
	}

}
