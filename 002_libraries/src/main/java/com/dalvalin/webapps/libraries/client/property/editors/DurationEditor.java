/*
 * Shows a duration property as read-only text in both views: createField returns the same kind of
 * Label as createLabel, so the user cannot edit it. The Long value is rendered through
 * DateUtil.getDetailedDuration.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.DurationProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.DurationMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.DateUtil;

public class DurationEditor implements Editor<DurationProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Duration";
	}

	@Override
	public Widget createLabel(DurationProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(DurationProperty property, ChangeListener listener) {
		// durations have no edit field: shown as in display
		return createLabel(property);
	}

	@Override
	public void setFieldValue(Widget field, DurationProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	/**
	 * Ignores the widget and returns the property's own value. setFieldValue therefore writes back
	 * what is already stored, and validateFieldValue checks it unchanged.
	 */
	private Long getFieldValue(Widget field, DurationProperty property) {
		return property.getValue();
	}

	@Override
	public void validateFieldValue(Widget field, DurationProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, DurationProperty property) {
		// The cast works for widgets from both createLabel and createField, since both build a
		// Label.
		Label label = (Label) widget;
		label.setText(DateUtil.getDetailedDuration(property.getValue().longValue()));
	}

	@Override
	public MetaEditor createMetaEditor() {
		return new DurationMetaEditor();
	}
}
