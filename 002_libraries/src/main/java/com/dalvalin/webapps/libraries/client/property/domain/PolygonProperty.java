/*
 * Holds a polygon as a list of EOLatLng points and is always mandatory. clone passes the same list
 * reference, so the original and the clone share one list.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.map.EOLatLng;

import java.util.List;

/**
 * Encapsulates a polygon
 */
public class PolygonProperty extends Property<List<EOLatLng>> {
	
	private static final long serialVersionUID = 1L;

	public PolygonProperty(){
	}
	
	public PolygonProperty(String name, String description, List<EOLatLng> value, Boolean isEditable) {
	
		super(name, description, value, true, isEditable);
	}

	@Override
	public Property<List<EOLatLng>> clone() {

		return new PolygonProperty(name, description, value, isEditable);
	}
}
