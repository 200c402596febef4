/*
 * Adapts a PolygonProperty to the Editor contract. It uses a PolygonCoordinatesBox as the input
 * field and a Label as the display. Both the box and the label render coordinates in
 * Utils.FORMAT.DEG with the same boolean flag, so the field and the label format a polygon the
 * same way. setFieldValue and validateFieldValue both read the coordinate list back through
 * getFieldValue.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.mapwidgets.PolygonCoordinatesBox;
import com.dalvalin.webapps.libraries.client.property.domain.PolygonProperty;
import com.dalvalin.webapps.libraries.client.property.editors.Editor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

import java.util.List;

public class PolygonEditor implements Editor<PolygonProperty> {

	public PolygonEditor() {
	}

	@Override
	public Widget createLabel(final PolygonProperty property) {
		final Label ret = new Label();
		setLabel(ret, property);
		return ret;
	}

	@Override
	public Widget createField(PolygonProperty property, ChangeListener cl) {
		// create field
		PolygonCoordinatesBox ret = new PolygonCoordinatesBox();
		// The format and flag here match the ones in setLabel, so editing starts from the same
		// text the label displays.
		ret.setPolygonCoordinates(property.getValue(), Utils.FORMAT.DEG, true);
		return ret;
	}

	@Override
	public void setFieldValue(Widget fieldWidget, PolygonProperty property) throws ValidationException {
		// Writes the parsed coordinates without validating them; call validateFieldValue first to
		// enforce the property's rules.
		property.setValue(getFieldValue(fieldWidget, property));
	}

	@Override
	public void validateFieldValue(Widget fieldWidget, PolygonProperty property) throws ValidationException {
		property.validate(getFieldValue(fieldWidget, property));
	}

	/**
	 * Declared to throw ValidationException, which both public callers pass on; the cast requires
	 * a box made by createField.
	 */
	private List<EOLatLng> getFieldValue(Widget fieldWidget, PolygonProperty property) throws ValidationException {
		return ((PolygonCoordinatesBox) fieldWidget).getPolygonCoordinates();
	}

	@Override
	public void setLabel(Widget labelWidget, PolygonProperty property) {
		((Label) labelWidget).setText(EOLatLng.formatCoordinatesPolygonString(property.getValue(), Utils.FORMAT.DEG, true));
	}

	@Override
	public MetaEditor createMetaEditor() {
		return null;
	}

	@Override
	public String getPropertyTypeName() {
		return "Polygon - not available";
	}
}
