/*
 * Mandatory property whose value is a two-element Double array holding the low and high ends of an
 * interval. validate keeps both ends inside min and max and keeps them in order. The value is
 * stored as text by joining the two ends with "::" and read back by splitting on the same
 * separator.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class IntervalDoubleProperty extends Property<Double[]> {
	private static final long serialVersionUID = 1L;
	double min;
	double max;

	public IntervalDoubleProperty() {}

	public IntervalDoubleProperty(String name, String description, Double[] value, Boolean isEditable, double min, double max) {
		super(name, description, value, true, isEditable);
		this.min = min;
		this.max = max;
	}

	/**
	 * Checks run in order: null, low below min, high above max, then low above high. For example,
	 * min 0, max 10, {3, 12} fails on the max check before order is tested.
	 */
	public void validate(Double[] value) throws ValidationException {
		if (value == null) {
			throw new ValidationException("Value cannot be left empty");
		}
		if (value[0] < min) {
			throw new ValidationException("min value is " + min);
		}
		if (value[1] > max) {
			throw new ValidationException("max value is " + max);
		}
		if (value[0] > value[1]) {
			throw new ValidationException("min value cannot be higher than max value");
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
		return description + (withLimits ? " (min " + min + ", max " + max + ")" : "");
	}

	@Override
	public String toStringValue() {
		// Example: {1.5, 2.0} becomes "1.5::2.0", which parseStringValue turns back into the same
		// pair.
		return value[0] + "::" + value[1];
	}

	@Override
	public void parseStringValue(String stringValue) throws Exception {
		// split takes a regular expression, but "::" has no special characters, so it splits
		// literally; text without "::" leaves one part, and reading v[1] then throws
		// ArrayIndexOutOfBoundsException.
		String[] v = stringValue.split("::") ;
		this.setValue(new Double[]{Double.parseDouble(v[0]),Double.parseDouble(v[1])});
	}
	@Override
	public Property<Double[]> clone() {
		return new IntervalDoubleProperty(name, description, value, isEditable, min, max);
	}

}
