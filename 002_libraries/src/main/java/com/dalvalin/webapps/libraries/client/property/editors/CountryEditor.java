/*
 * Edits a CountryProperty with the widget class of the same simple name from the widget package,
 * written fully qualified so it does not clash with this class. The stored value goes to
 * selectCountry when the field is built and is read back with getCountry. For display, it is
 * turned into text by the widget's static getDisplayName.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.CountryProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.CountryMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class CountryEditor implements Editor<CountryProperty> {

	@Override
	public Widget createLabel(CountryProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	private String getFieldValue(Widget field, CountryProperty property) {
		// The field must be the widget built by createField, or the cast fails.
		return ((com.dalvalin.webapps.libraries.client.widget.CountryEditor) field).getCountry();
	}

	@Override
	public Widget createField(CountryProperty property, final ChangeListener listener) {
		final com.dalvalin.webapps.libraries.client.widget.CountryEditor countryEditor = new com.dalvalin.webapps.libraries.client.widget.CountryEditor();
		countryEditor.selectCountry(property.getValue());
		// Every change event on the selector notifies the listener, if one was given.
		countryEditor.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(ChangeEvent event) {
				if (listener != null)
					listener.hasChanged();
			}
		});
		return countryEditor;
	}

	@Override
	public void setFieldValue(Widget field, CountryProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	@Override
	public void validateFieldValue(Widget field, CountryProperty property) throws ValidationException {
		// Validates the selected country without writing it into the property.
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, CountryProperty property) {
		((Label) widget).setText(com.dalvalin.webapps.libraries.client.widget.CountryEditor.getDisplayName(property.getValue()));
	}

	@Override
	public MetaEditor createMetaEditor() {
		return new CountryMetaEditor();
	}

	@Override
	public String getPropertyTypeName() {
		return "Country";
	}
}
