/*
 * Mandatory free-text property holding a colour string. Parsing stores the text unchanged.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

public class ColorProperty extends Property<String> {
	private static final long serialVersionUID = 1L;

	public ColorProperty() {}

	public ColorProperty(String name, String description, String value, Boolean isEditable) {
		super(name, description, value, true, isEditable);
	}

	@Override
	public Property<String> clone() {
		return new ColorProperty(name, description, value, isEditable);
	}

	@Override
	public void parseStringValue(String stringValue) throws Exception {
		// The text is stored as given; no colour syntax is checked.
		this.setValue(stringValue);
	}
}
