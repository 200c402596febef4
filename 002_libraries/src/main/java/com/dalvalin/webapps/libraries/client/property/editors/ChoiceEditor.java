/*
 * Edits a ChoiceProperty through a ChoicePicker built from the property's parallel label and value
 * lists, and stores the selected value string back into the property. An empty selection is
 * rejected during validation before the property's own checks run.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.ChoiceProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.ChoiceMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ChoicePicker;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

public class ChoiceEditor implements Editor<ChoiceProperty> {

	@Override
	public Widget createLabel(ChoiceProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(ChoiceProperty choiceProperty, final ChangeListener listener) {
		// The current value is passed in as the initial selection, and each picker change notifies
		// the listener if one was given.
		ChoicePicker choicePicker = new ChoicePicker(choiceProperty.getChoiceLabels(), choiceProperty.getChoiceValues(), choiceProperty.getValue(),
				new ValueChangeHandler<String>() {

					@Override
					public void onValueChanged(String value) {
						if (listener != null)
							listener.hasChanged();
					}
				});

		return choicePicker;
	}

	@Override
	public void setFieldValue(Widget field, ChoiceProperty property) throws ValidationException {
		// Any ValidationException thrown by setValue passes up to the caller, such as
		// PropertyEditor.getProperty.
		property.setValue(getFieldValue(field, property));
	}

	private String getFieldValue(Widget field, ChoiceProperty property) {
		ChoicePicker choicePicker = (ChoicePicker) field;
		return choicePicker.getValue();
	}

	@Override
	public void validateFieldValue(Widget field, ChoiceProperty property) throws ValidationException {
		// An empty string means nothing is picked, so the message is raised here rather than by
		// the property.
		if (getFieldValue(field, property).length() == 0)
			throw new ValidationException("You need to select an item.");
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, ChoiceProperty property) {
		((Label) widget).setText(property.getDisplayValue());
	}

	@Override
	public MetaEditor createMetaEditor() {
		return new ChoiceMetaEditor();
	}

	@Override
	public String getPropertyTypeName() {
		return "Multiple choice";
	}
}
