/*
 * Meta editor for color properties that adds no fields beyond the inherited name and description.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.ColorProperty;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class ColorMetaEditor extends MetaEditor<ColorProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Color";
	}

	@Override
	public ColorProperty getProperty() throws ValidationException {
		// The initial value string is a fixed constant and is not read from any editor field.
		return new ColorProperty(getName(), getDescription(), "345", true);
	}
}
