/*
 * Meta editor for boolean properties that adds nothing to the inherited name and description
 * fields and builds the property from those two values.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.BooleanProperty;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class BooleanMetaEditor extends MetaEditor<BooleanProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Boolean";
	}

	@Override
	public BooleanProperty getProperty() throws ValidationException {
		// Both boolean arguments are fixed, so the user supplies only the name and description,
		// and any ValidationException from reading them passes straight out.
		return new BooleanProperty(getName(), getDescription(), true, true);
	}
}
