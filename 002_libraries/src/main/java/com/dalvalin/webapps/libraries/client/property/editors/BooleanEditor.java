/*
 * Edits a BooleanProperty as either a two-button ButtonGroup or a CheckBox, chosen by the
 * property's type. The value is read back by checking which of the two widget classes the field
 * is. Button index 0 stands for true and index 1 for false, both when selecting and when reading.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.BooleanProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.BooleanMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ButtonGroup;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class BooleanEditor implements Editor<BooleanProperty> {

	@Override
	public Widget createLabel(BooleanProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(BooleanProperty property, final ChangeListener listener) {
		final BooleanProperty booleanProperty = property;
		switch (booleanProperty.getType()) {
		case BUTTON:
			ButtonGroup buttonGroup = new ButtonGroup(booleanProperty.getLabelTrue(), booleanProperty.getLabelFalse());
			// A true value selects button 0 (labelTrue); false selects button 1 (labelFalse).
			buttonGroup.selectButton(booleanProperty.getValue() ? 0 : 1);
			buttonGroup.addChangeHandler(new ValueChangeHandler<Integer>() {

				@Override
				public void onValueChange(ValueChangeEvent<Integer> event) {
					if (listener != null)
						listener.hasChanged();
				}
			});
			return buttonGroup;

		case CHECK:
			final CheckBox checkBox = new CheckBox();
			checkBox.setValue(booleanProperty.getValue());
			// Text is set only when a true label exists, and then it shows the label that matches
			// the current value.
			if (booleanProperty.getLabelTrue() != null)
				checkBox.setText(booleanProperty.getValue() ? booleanProperty.getLabelTrue() : booleanProperty.getLabelFalse());
			checkBox.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

				public void onValueChange(ValueChangeEvent<Boolean> event) {
					// Keeps the text in step with each toggle; for example, unchecking switches
					// the text to labelFalse.
					checkBox.setText(event.getValue() ? booleanProperty.getLabelTrue() : booleanProperty.getLabelFalse());
					if (listener != null)
						listener.hasChanged();
				}
			});
			return checkBox;
		default:
			return new Label("Type not supported");
		}

	}

	/**
	 * A CheckBox gives its own value. Any other field is treated as a ButtonGroup, where selection
	 * 0 yields true and selection 1 yields false.
	 */
	private Boolean getFieldValue(Widget field, BooleanProperty property) {
		Boolean value;
		if (field instanceof CheckBox)
			value = ((CheckBox) field).getValue();
		else
			value = ((ButtonGroup) field).getSelectedButton() == 0;

		return value;
	}

	@Override
	public void setFieldValue(Widget field, BooleanProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	@Override
	public void validateFieldValue(Widget field, BooleanProperty property) throws ValidationException {
		// Checks the widget's value against the property without storing it.
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, BooleanProperty property) {
		((Label) widget).setText(property.getDisplayValue());
	}

	@Override
	public MetaEditor createMetaEditor() {
		return new BooleanMetaEditor();
	}

	@Override
	public String getPropertyTypeName() {
		return "Boolean";
	}

}
