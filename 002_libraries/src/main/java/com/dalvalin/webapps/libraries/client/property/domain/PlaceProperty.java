/*
 * Wraps a LocationService.PlaceElement as an always-mandatory property, so base validation rejects
 * null. parseStringValue is not overridden, so the Property default throws.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.map.LocationService;

public class PlaceProperty extends Property<LocationService.PlaceElement> {

	private static final long serialVersionUID = 1L;

	public PlaceProperty(){
	}
	
	public PlaceProperty(String name, String description, LocationService.PlaceElement value, Boolean isEditable ) {
	
		super(name, description, value, true, isEditable);
	}

	@Override
	public Property<LocationService.PlaceElement> clone() {

		return new PlaceProperty(name, description, value, isEditable);
	}
}
