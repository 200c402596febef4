/*
 * Edits a speed property with a SpeedBox seeded with the value as a double and with the property's
 * format. The read-only Label shows Utils.formatSpeed of the value in that same format.
 * validateFieldValue and setFieldValue read the SpeedBox's Double back.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.SpeedProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.measures.SpeedBox;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

public class SpeedEditor implements Editor<SpeedProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Speed - not available";
	}

	@Override
	public Widget createLabel(SpeedProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(SpeedProperty property, final ChangeListener listener) {
		SpeedBox speedBox = new SpeedBox();
		// doubleValue unboxes the stored number, so the box starts from the property's current
		// value.
		speedBox.setValue(property.getValue().doubleValue());
		speedBox.setFormat(property.getFormat());
		// Uses this library's ValueChangeHandler with onValueChanged, not GWT's. The new value is
		// dropped, and a null listener is skipped.
		speedBox.setValueChangedHandler(new ValueChangeHandler<Double>() {
			@Override
			public void onValueChanged(Double value) {
				if (listener != null) listener.hasChanged();
			}
		});
		return speedBox;
	}
	
	@Override
	public void setFieldValue(Widget field, SpeedProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}
	private Double getFieldValue(Widget field, SpeedProperty property) {
		SpeedBox speedBox = (SpeedBox) field;
		return speedBox.getValue();
	}
	@Override
	public void validateFieldValue(Widget field, SpeedProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}
	@Override
	public void setLabel(Widget widget, SpeedProperty property) {
		// The cast needs the Label from createLabel; the SpeedBox field is not a Label.
		Label label = (Label) widget;
		label.setText(Utils.formatSpeed(property.getValue(), property.getFormat()));
	}

	@Override
	public MetaEditor createMetaEditor() {
		return null;
	}
	
}
