/*
 * Mandatory Double property with inclusive min and max limits. The limits can be appended to the
 * description and are enforced by its own validate.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class DoubleProperty extends Property<Double> {
	private static final long serialVersionUID = 1L;
	double min;
	double max;

	public DoubleProperty() {}

	public DoubleProperty(String name, String description, Double value, Boolean isEditable, double min, double max) {
		super(name, description, value, true, isEditable);
		this.min = min;
		this.max = max;
	}

	/**
	 * Does not call the inherited validate; it does its own null check before unboxing, so an
	 * empty value gets a clear message instead of a NullPointerException.
	 */
	public void validate(Double value) throws ValidationException {
		if (value == null) {
			throw new ValidationException("Value cannot be left empty");
		}
		if (value < min) {
			throw new ValidationException("min value is " + min);
		}
		if (value > max) {
			throw new ValidationException("max value is " + max);
		}
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}
	@Override
	public String getDescription(boolean withLimits) {
		// Example: description "Speed", min 0, max 10 with limits gives "Speed (min 0.0, max
		// 10.0)".
		return description + (withLimits ? " (min " + min + ", max " + max + ")" : "");
	}
	@Override
	public void parseStringValue(String stringValue) throws Exception {
		// Double.parseDouble throws NumberFormatException on malformed text and
		// NullPointerException on null.
		this.setValue(Double.parseDouble(stringValue));
	}
	@Override
	public Property<Double> clone() {
		return new DoubleProperty(name, description, value, isEditable, min, max);
	}
}
