/*
 * Meta editor for text properties that shows only the inherited name and description fields.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.TextProperty;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class TextMetaEditor extends MetaEditor<TextProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Text";
	}

	@Override
	public TextProperty getProperty() throws ValidationException {
		// The property starts with an empty value and takes only its name and description from the
		// user.
		return new TextProperty(getName(), getDescription(), "", true);
	}
}
