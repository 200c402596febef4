/*
 * Edits a latitude/longitude property through the map-widget editor of the same simple name, built
 * with the LocationService given to the constructor. The read-only view is a Label showing
 * EOLatLng.displayValue in degree format. The field is seeded with the current value in that same
 * format. Validation and storage both read the coordinate back from that map widget.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.LocationService;
import com.dalvalin.webapps.libraries.client.property.domain.EOLatLngProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

public class EOLatLngEditor implements Editor<EOLatLngProperty> {

	/**
	 * Passed to each map widget that createField builds; the shown code uses it nowhere else.
	 */
	private LocationService locationService;

	public EOLatLngEditor(LocationService locationService) {
		this.locationService = locationService;
	}

	@Override
	public String getPropertyTypeName() {
		return "Lat Long Coordinates - Not Available";
	}

	@Override
	public Widget createLabel(EOLatLngProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(EOLatLngProperty property, final ChangeListener listener) {
		// Fully qualified because this class shares its simple name with the widget class.
		com.dalvalin.webapps.libraries.client.mapwidgets.EOLatLngEditor latLngBox = new com.dalvalin.webapps.libraries.client.mapwidgets.EOLatLngEditor(locationService);
		latLngBox.setValue(property.getValue(), Utils.FORMAT.DEG);
		latLngBox.addValueChangeHandler(new ValueChangeHandler<EOLatLng>() {

			@Override
			public void onValueChange(ValueChangeEvent<EOLatLng> event) {
				if (listener != null) {
					listener.hasChanged();
				}
			}

		});
		return latLngBox;
	}

	@Override
	public void setFieldValue(Widget field, EOLatLngProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	/**
	 * The cast needs the map widget from createField; validateFieldValue and setFieldValue both
	 * read through here.
	 */
	private EOLatLng getFieldValue(Widget field, EOLatLngProperty property) throws ValidationException {
		com.dalvalin.webapps.libraries.client.mapwidgets.EOLatLngEditor latLngBox = (com.dalvalin.webapps.libraries.client.mapwidgets.EOLatLngEditor) field;
		return latLngBox.getValue();
	}

	@Override
	public void validateFieldValue(Widget field, EOLatLngProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, EOLatLngProperty property) {
		Label label = (Label) widget;
		label.setText(EOLatLng.displayValue(property.getValue(), Utils.FORMAT.DEG));
	}

	@Override
	public MetaEditor createMetaEditor() {
		return null;
	}
}
