/*
 * Edits a DistanceProperty as a Double in a DistanceBox and shows read-only values through
 * Utils.formatDistance. Both the field and the label use the METERS format, so edited and
 * displayed values are formatted the same way.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.mapwidgets.DistanceBox;
import com.dalvalin.webapps.libraries.client.property.domain.DistanceProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.DistanceMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

public class DistanceEditor implements Editor<DistanceProperty> {

	@Override
	public Widget createLabel(DistanceProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(DistanceProperty property, final ChangeListener listener) {
		final DistanceBox distanceBox = new DistanceBox();
		distanceBox.setValue(property.getValue());
		// Uses the METERS format, matching the one setLabel uses below.
		distanceBox.setFormat(Utils.FORMAT.METERS);
		return distanceBox;
		// TODO Support change
	}

	@Override
	public void setFieldValue(Widget field, DistanceProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	private Double getFieldValue(Widget field, DistanceProperty property) {
		// Returns the box's Double, which setFieldValue stores and validateFieldValue only checks.
		return ((DistanceBox) field).getValue();
	}

	@Override
	public void validateFieldValue(Widget field, DistanceProperty property) throws ValidationException {
		// Passes the box's value to the property's own validate method and makes no checks of its
		// own.
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, DistanceProperty property) {
		((Label) widget).setText(Utils.formatDistance(property.getValue(), Utils.FORMAT.METERS));
	}

	@Override
	public MetaEditor createMetaEditor() {
		return new DistanceMetaEditor();
	}

	@Override
	public String getPropertyTypeName() {
		return "Distance";
	}
}
