/*
 * Mandatory string property for a country whose validate accepts every value.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class CountryProperty extends Property<String> {
	private static final long serialVersionUID = 1L;

	public CountryProperty() {}

	public CountryProperty(String name, String description, String value, Boolean isEditable) {
		super(name, description, value, true, isEditable);
	}

	@Override
	public void validate(String value) throws ValidationException {
	}

	@Override
	public void parseStringValue(String stringValue) throws Exception {
		this.setValue(stringValue);
	}

	@Override
	public Property<String> clone() {
		return new CountryProperty(name, description, value, isEditable);
	}
}
