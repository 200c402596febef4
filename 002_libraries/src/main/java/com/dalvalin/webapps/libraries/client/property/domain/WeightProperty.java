/*
 * Double property with inclusive min and max bounds checked after the base null check. Parsed text
 * goes through setValue, so it is range-checked before it is stored.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class WeightProperty extends Property<Double> {

	private static final long serialVersionUID = 1L;

	double min, max;

	public WeightProperty() {
	}

	/**
	 * Constructor with min and max value
	 */
	public WeightProperty(String name, String description, double value, Boolean isMandatory, Boolean isEditable,
			double min, double max) {
		super(name, description, value, isMandatory, isEditable);

		this.min = min;
		this.max = max;
	}

	@Override
	public void validate(Double val) throws ValidationException {
		super.validate(val);
		// A null value that passed the base check belongs to a non-mandatory property and skips
		// the range checks.
		if (val == null) {
			return;
		}

		// With min 0 and max 200, a value of 250 gives "max value is 200.0".
		if (val < min) {
			throw new ValidationException("min value is " + min);
		}

		else if (val > max) {
			throw new ValidationException("max value is " + max);
		}

	}

	@Override
	public void parseStringValue(String val) throws Exception {
		// Double.parseDouble throws NumberFormatException on non-numeric text and
		// NullPointerException on null, before any validation.
		setValue(Double.parseDouble(val));
	}

	@Override
	public Property<Double> clone() {
		return new WeightProperty(name, description, value, isMandatory, isEditable, min, max);
	}

}
