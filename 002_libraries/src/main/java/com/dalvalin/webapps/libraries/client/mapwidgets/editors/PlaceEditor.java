/*
 * Adapts a PlaceProperty to the generic Editor contract. It shows the place name in a Label for
 * read-only display and uses the map-widget PlaceEditor, built with the injected LocationService,
 * as the input field. Writing back and validating both read the widget's current PlaceElement
 * through one private helper. The class and the widget share the simple name PlaceEditor, so the
 * widget is always written with its fully qualified name.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.map.LocationService;
import com.dalvalin.webapps.libraries.client.property.domain.PlaceProperty;
import com.dalvalin.webapps.libraries.client.property.editors.Editor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class PlaceEditor implements Editor<PlaceProperty> {
	/**
	 * Passed to every field widget this editor creates.
	 */
	private LocationService locationService;

	public PlaceEditor(LocationService locationService) {
		this.locationService = locationService;
	}

	@Override
	public Widget createLabel(final PlaceProperty property) {
		final Label ret = new Label();
		// Reuses setLabel so that a new label and a refreshed label show the same text.
		setLabel(ret, property);
		return ret;
	}

	@Override
	public Widget createField(PlaceProperty property, ChangeListener cl) {
		// create field
		com.dalvalin.webapps.libraries.client.mapwidgets.PlaceEditor ret = new com.dalvalin.webapps.libraries.client.mapwidgets.PlaceEditor(locationService);
		// A null value leaves the widget in its default empty state instead of passing null to
		// setValue.
		if (property.getValue() != null)
			ret.setValue(property.getValue());
		return ret;
	}

	@Override
	public void setFieldValue(Widget fieldWidget, PlaceProperty property) throws ValidationException {
		// Stores the widget value without validating it, so callers that want checks run
		// validateFieldValue first.
		property.setValue(getFieldValue(fieldWidget, property));
	}

	@Override
	public void validateFieldValue(Widget fieldWidget, PlaceProperty property) throws ValidationException {
		property.validate(getFieldValue(fieldWidget, property));
	}

	/**
	 * The cast assumes fieldWidget was produced by createField; any other widget type throws
	 * ClassCastException.
	 */
	private LocationService.PlaceElement getFieldValue(Widget fieldWidget, PlaceProperty property) {
		return ((com.dalvalin.webapps.libraries.client.mapwidgets.PlaceEditor) fieldWidget).getValue();
	}

	/**
	 * A property with no place shows an empty string, not "null".
	 */
	@Override
	public void setLabel(Widget labelWidget, PlaceProperty property) {
		((Label) labelWidget).setText(property.getValue() == null ? "" : property.getValue().getPlaceName());
	}

	@Override
	public MetaEditor createMetaEditor() {
		return null;
	}

	@Override
	public String getPropertyTypeName() {
		return "Place - not available";
	}
}
