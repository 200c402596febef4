/*
 * Meta editor for country properties that shows only the inherited name and description fields.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.CountryProperty;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class CountryMetaEditor extends MetaEditor<CountryProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Country";
	}

	@Override
	public CountryProperty getProperty() throws ValidationException {
		// Starts with an empty value; the user supplies only the name and description.
		return new CountryProperty(getName(), getDescription(), "", true);
	}
}
