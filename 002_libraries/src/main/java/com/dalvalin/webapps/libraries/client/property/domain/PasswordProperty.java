/*
 * A TextProperty that always uses one line and plain text, and repeats TextProperty's length and
 * pattern checks. clone rebuilds it from the same name, description, value, lengths and pattern.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class PasswordProperty extends TextProperty {

	private static final long serialVersionUID = 1L;

	public PasswordProperty() {
	}

	public PasswordProperty(String name, String description, String value, Boolean isEditable) {
		// Zero minLength makes the property non-mandatory, because TextProperty passes minLength >
		// 0 as the mandatory flag; zero maxLength disables the upper limit.
		this(name, description, value, isEditable, 0, 0);
	}

	public PasswordProperty(String name, String description, String value, Boolean isEditable,
			int minLength, int maxLength) {
		// An empty pattern makes validate skip the regex check.
		this(name, description, value, isEditable, minLength, maxLength, "");
	}
	
	/**
	 * Constructor with min-length max-length and regex pattern
	 */
	public PasswordProperty(
			String name, String description, String value, Boolean isEditable,
			int minLength, int maxLength, String pattern) {
	
		super(name, description, value, isEditable, minLength, maxLength, pattern, 1, true);
	}

	@Override
	public void validate(String val) throws ValidationException {

		// Checks run in order and only the first failure is reported, and a null value fails even
		// with minLength 0. With minLength 8, "abc" gives "min 8 characters".
		if (val == null || val.length() < minLength) {
			throw new ValidationException("min " + minLength + " characters");
		}

		else if (maxLength != 0 && val.length() > maxLength) {
			throw new ValidationException(
					"max " + maxLength + " characters, currently " + val.length());
		}

		else if (pattern != null && pattern.length() != 0 && !val.matches(pattern))
			throw new ValidationException("malformed text");

	}

	@Override
	public void parseStringValue(String val) throws Exception {
		
		// setValue runs validate before storing, so text that fails the checks raises
		// ValidationException and the old value stays.
		setValue(val);
	}

	@Override
	public Property<String> clone() {

		return new PasswordProperty(name, description, value, isEditable, minLength,
				maxLength, pattern);
	}
}
