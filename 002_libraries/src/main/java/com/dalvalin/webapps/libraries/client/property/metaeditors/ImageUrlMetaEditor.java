/*
 * Meta editor for image URL properties that shows only the inherited name and description fields.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.ImageUrlProperty;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class ImageUrlMetaEditor extends MetaEditor<ImageUrlProperty> {

	@Override
	public String getPropertyTypeName() {
		return "Image";
	}

	@Override
	public ImageUrlProperty getProperty() throws ValidationException {
		// The empty initial value and the two 50 arguments are hard coded, and this editor has no
		// fields for them.
		return new ImageUrlProperty(getName(), getDescription(), "", true, 50, 50);
	}
}
