/*
 * Composite editor for one latitude/longitude position, built from a place search above a latitude
 * box and a longitude box in one FlowPanel. Picking a place that has a position overwrites both
 * boxes, and a hand edit in either box also counts as an update. Each update goes through
 * fireValueChange, which rebuilds the position from the two boxes and sends it to the registered
 * ValueChangeHandlers. setValue and getValue read and write the boxes directly, and setValue fires
 * no event itself.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.LocationService;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

/**
 * Edits a position: a latitude and a longitude box, filled in too by picking a place found by the place search.
 */
public class EOLatLngEditor extends Composite implements HasValueChangeHandlers<EOLatLng> {

	private final LatLongBox latitude = new LatLongBox();
	private final LatLongBox longitude = new LatLongBox();

	public EOLatLngEditor(LocationService locationService) {
		// Only the latitude box gets setLatitude(true); the longitude box keeps whatever
		// LatLongBox sets by default.
		latitude.setLatitude(true);
		PlaceEditor placeEditor = new PlaceEditor(locationService) {
			@Override
			public void setValue(LocationService.PlaceElement place) {
				// The place editor's own update runs first, then its position, when it has one, is
				// copied into the two boxes.
				super.setValue(place);
				EOLatLng position = place.getPlacePosition();
				// A place without a position leaves both boxes as they were and fires no event.
				if (position != null) {
					latitude.setValue(position.getLat());
					longitude.setValue(position.getLng());
					fireValueChange();
				}
			}
		};
		ChangeHandler changeHandler = new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				fireValueChange();
			}
		};
		// One shared handler serves both boxes, so a change in either one fires the position read
		// from both.
		latitude.valueBox.addChangeHandler(changeHandler);
		longitude.valueBox.addChangeHandler(changeHandler);

		FlowPanel panel = new FlowPanel();
		panel.add(placeEditor);
		panel.add(latitude);
		panel.add(longitude);
		initWidget(panel);
	}

	public void setValue(EOLatLng value, Utils.FORMAT format) {
		// The format is set on both boxes before their values are written.
		latitude.setFormat(format);
		longitude.setFormat(format);
		latitude.setValue(value.getLat());
		longitude.setValue(value.getLng());
	}

	public EOLatLng getValue() throws ValidationException {
		// Latitude is read before longitude, and a ValidationException from either box goes to the
		// caller with no position built.
		return new EOLatLng(latitude.getValue(), longitude.getValue());
	}

	/**
	 * Fires the new position, null while a box holds no valid coordinate
	 */
	private void fireValueChange() {
		try {
			ValueChangeEvent.fire(this, getValue());
		} catch (ValidationException e) {
			ValueChangeEvent.fire(this, null);
		}
	}

	/**
	 * Handlers are kept by the Composite's own handler manager under the ValueChangeEvent type
	 * that fireValueChange uses.
	 */
	@Override
	public HandlerRegistration addValueChangeHandler(ValueChangeHandler<EOLatLng> handler) {
		return addHandler(handler, ValueChangeEvent.getType());
	}
}
