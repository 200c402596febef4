/*
 * Edits a multi-choice property with a MultiChoicePicker. The picker is built from the property's
 * choice labels, choice values and current selection. The read-only Label shows the property's own
 * display value rather than anything the picker computes. validateFieldValue and setFieldValue
 * take the picker's selected values as a list of strings.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.MultiChoiceProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.ChoiceMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.MultiChoicePicker;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

import java.util.List;

public class MultipleChoiceEditor implements Editor<MultiChoiceProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Multiple choice";
	}

	@Override
	public Widget createLabel(MultiChoiceProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(MultiChoiceProperty choiceProperty, final ChangeListener listener) {
		// The change handler goes into the constructor, so it is attached from the start. The list
		// it receives is dropped, and only the change is signalled, skipping a null listener.
		MultiChoicePicker choices = new MultiChoicePicker(choiceProperty.getChoiceLabels(), choiceProperty.getChoiceValues(),
				choiceProperty.getValue(), new ValueChangeHandler<List<String>>() {

					@Override
					public void onValueChanged(List<String> values) {
						if (listener != null) {
							listener.hasChanged();
						}
					}

				});
		return choices;
	}

	@Override
	public void setFieldValue(Widget field, MultiChoiceProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	/**
	 * The cast needs the picker built by createField.
	 */
	private List<String> getFieldValue(Widget field, MultiChoiceProperty property) {
		MultiChoicePicker choicePicker = (MultiChoicePicker) field;
		return choicePicker.getSelectedValues();
	}

	@Override
	public void validateFieldValue(Widget field, MultiChoiceProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, MultiChoiceProperty property) {
		Label label = (Label) widget;
		label.setText(property.getDisplayValue());
	}

	@Override
	public MetaEditor createMetaEditor() {
		// Returns a new ChoiceMetaEditor on each call.
		return new ChoiceMetaEditor();
	}

}
