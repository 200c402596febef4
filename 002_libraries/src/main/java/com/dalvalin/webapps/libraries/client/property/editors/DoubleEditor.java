/*
 * Edits a double property: the read-only view is a Label with the value's text, and the editable
 * view is a GWT DoubleBox seeded with the current value. Validation and storage both read the
 * box's parsed value, so validateFieldValue and then setFieldValue see the same number.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.DoubleBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.DoubleProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.DoubleMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class DoubleEditor implements Editor<DoubleProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Number (double)";
	}

	@Override
	public Widget createLabel(DoubleProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(DoubleProperty property, final ChangeListener listener) {
		DoubleBox box = new DoubleBox();
		box.setValue(property.getValue());
		// The DOM change event fires once an edited box loses focus; a null listener is allowed
		// and skipped.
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
	 * DoubleBox.getValue gives null for empty or unparsable text, e.g. "1.2x" yields null, which
	 * is what validate then receives instead of an exception.
	 */
	private Double getFieldValue(Widget field, DoubleProperty property) {
		DoubleBox box = (DoubleBox) field;
		return box.getValue();
	}

	@Override
	public void setFieldValue(Widget field, DoubleProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	@Override
	public void validateFieldValue(Widget field, DoubleProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, DoubleProperty property) {
		Label label = (Label) widget;
		label.setText(property.getValue().toString());
	}

	@Override
	public MetaEditor createMetaEditor() {
		return new DoubleMetaEditor();
	}

}
