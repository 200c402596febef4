/*
 * Mandatory property holding a single EOLatLng coordinate, with no validation or parsing of its
 * own.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.map.EOLatLng;

public class EOLatLngProperty extends Property<EOLatLng> {
	private static final long serialVersionUID = 1L;

	public EOLatLngProperty() {}

	public EOLatLngProperty(String name, String description, EOLatLng value, Boolean isEditable) {
		super(name, description, value, true, isEditable);
	}
	@Override
	public Property<EOLatLng> clone() {
		return new EOLatLngProperty(name, description, value, isEditable);
	}
}
