/*
 * Mandatory Long duration with an inclusive lower bound and an optional inclusive upper bound.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class DurationProperty extends Property<Long> {
	private static final long serialVersionUID = 1L;
	long min = 0;
	/**
	 * -1 means there is no upper bound.
	 */
	long max = -1;

	public DurationProperty() {}

	public DurationProperty(String name, String description, long value, Boolean isEditable, long min, long max) {
		super(name, description, value, true, isEditable);
		this.min = min;
		this.max = max;
	}

	public void validate(Long value) throws ValidationException {
		super.validate(value);
		if (value < min) {
			throw new ValidationException("min value is " + min);
		}
		// The -1 sentinel skips the upper check, e.g. max -1 accepts 999999, while max 60 rejects
		// 61.
		if (max!=-1 && value > max) {
			throw new ValidationException("max value is " + max);
		}
	}
	@Override
	public Property<Long> clone() {
		return new DurationProperty(name, description, value, isEditable, min, max);
	}
}
