/*
 * Mandatory string property holding a document address, with no extra validation or parsing of its
 * own.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

public class DocumentUrlProperty extends Property<String> {
	private static final long serialVersionUID = 1L;
	public DocumentUrlProperty() {}

	public DocumentUrlProperty(String name, String description, String value, Boolean isEditable) {
		super(name, description, value, true, isEditable);
	}
	@Override
	public Property<String> clone() {
		return new DocumentUrlProperty(name, description, value, isEditable);
	}
}
