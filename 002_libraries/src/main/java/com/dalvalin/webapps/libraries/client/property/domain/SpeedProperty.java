/*
 * A DoubleProperty that also carries a Utils.FORMAT, which stays MPERS when the no-arg constructor
 * is used. clone passes the inherited min and max bounds back along with the format.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.util.Utils;

public class SpeedProperty extends DoubleProperty {

	Utils.FORMAT format = Utils.FORMAT.MPERS; // default
	
	public SpeedProperty() {
	}

	public SpeedProperty(String name, String description, double value,
			Boolean isEditable, Utils.FORMAT format, double minValue, double maxValue) {

		super(name, description, value,isEditable, minValue, maxValue);
		this.format = format;
	}
	
	public Utils.FORMAT getFormat() {
		
		return format;
	}

	@Override
	public Property<Double> clone() {
		return new SpeedProperty(name, description, value, isEditable, format, min, max);
	}
}
