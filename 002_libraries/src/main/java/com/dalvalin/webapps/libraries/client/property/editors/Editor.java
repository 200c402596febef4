/*
 * Contract for rendering and editing one property type. It covers a read-only label, an editable
 * field that reports edits through ChangeListener, and methods that validate the field's value or
 * copy it into the property.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public interface Editor<T extends Property> {

	public Widget createLabel(T property);

	public Widget createField(T property, ChangeListener listener);
	
	public void setFieldValue(Widget field, T property) throws ValidationException;
	
	public void validateFieldValue(Widget field, T property) throws ValidationException;
	
	public void setLabel(Widget widget, T property);
	
	public MetaEditor createMetaEditor();
	
	public String getPropertyTypeName();
	
	

	/**
	 * Called with no arguments; implementations read the new value from the field themselves.
	 */
	public static interface ChangeListener {
		public void hasChanged();
	}
}
