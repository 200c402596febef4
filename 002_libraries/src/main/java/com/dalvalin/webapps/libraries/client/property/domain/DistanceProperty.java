/*
 * Mandatory Double distance constrained to the range from min to max, both ends inclusive.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class DistanceProperty extends Property<Double> {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0; with the no-argument constructor max is also 0, so only 0 would pass.
	 */
	double min = 0;
	double max;

	public DistanceProperty() {}

	public DistanceProperty(String name, String description, double value, Boolean isEditable, double min, double max) {
		super(name, description, value, true, isEditable);
		this.min = min;
		this.max = max;
	}

	@Override
	public void validate(Double value) throws ValidationException {
		super.validate(value);
		// The inherited check runs first; the value is then unboxed for the inclusive range test,
		// e.g. min 0, max 100: 100 passes and 100.5 fails.
		if (value < min) {
			throw new ValidationException("min value is " + min);
		}
		if (value > max) {
			throw new ValidationException("max value is " + max);
		}
	}
	@Override
	public Property<Double> clone() {
		return new DistanceProperty(name, description, value, isEditable, min, max);
	}
}
