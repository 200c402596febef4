/*
 * Meta editor for distance properties that shows only the inherited name and description fields.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.DistanceProperty;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class DistanceMetaEditor extends MetaEditor<DistanceProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Distance";
	}

	@Override
	public DistanceProperty getProperty() throws ValidationException {
		// All three numbers are hard coded here, unlike DoubleMetaEditor, which reads its limits
		// from extra editors.
		return new DistanceProperty(getName(), getDescription(), 0.0, true,
				0.0, 100000000.0);
	}
}
