/*
 * Mandatory Integer property with inclusive min and max limits, which can be shown in its
 * description.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class IntegerProperty extends Property<Integer> {
	private static final long serialVersionUID = 1L;
	int min;
	int max;

	public IntegerProperty() {}

	public IntegerProperty(String name, String description, Integer value, Boolean isEditable, int min, int max) {
		super(name, description, value, true, isEditable);
		this.min = min;
		this.max = max;
	}

	public void validate(Integer value) throws ValidationException {
		// The inherited checks run before value is unboxed for the range tests; e.g. min 1, max 5:
		// 5 passes and 6 fails with "max value is 5".
		super.validate(value);
		if (value < min) {
			throw new ValidationException("min value is " + min);
		}
		if (value > max) {
			throw new ValidationException("max value is " + max);
		}
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}
	@Override
	public String getDescription(boolean withLimits) {
		return description + (withLimits ? " (min " + min + ", max " + max + ")" : "");
	}
	@Override
	public void parseStringValue(String stringValue) throws Exception {
		// Integer.parseInt throws NumberFormatException for text such as "3.5" or an empty string.
		this.setValue(Integer.parseInt(stringValue));
	}
	@Override
	public Property<Integer> clone() {
		return new IntegerProperty(name, description, value, isEditable, min, max);
	}
}
