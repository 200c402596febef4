/*
 * Meta editor for duration properties that shows only the inherited name and description fields.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.DurationProperty;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class DurationMetaEditor extends MetaEditor<DurationProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Duration";
	}

	@Override
	public DurationProperty getProperty() throws ValidationException {
		// The long arguments are fixed constants here; none of them can be changed through this
		// editor.
		return new DurationProperty(getName(), getDescription(), 0L, true, 0L, 1000000L);
	}
}
