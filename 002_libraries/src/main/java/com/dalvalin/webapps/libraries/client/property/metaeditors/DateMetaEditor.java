/*
 * Meta editor for date and time properties, built only from the inherited name and description.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.DateProperty;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

import java.util.Date;

public class DateMetaEditor extends MetaEditor<DateProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Date and time";
	}

	@Override
	public DateProperty getProperty() throws ValidationException {
		// new Date() captures the current time when getProperty is called, so each call gives a
		// different initial value.
		return new DateProperty(getName(), getDescription(), new Date(), true);
	}
}
