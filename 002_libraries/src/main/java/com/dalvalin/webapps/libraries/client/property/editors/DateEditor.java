/*
 * Edits a DateProperty with a TimePicker: the stored Date is loaded into it, and a Date is read
 * back for storing or validation. Read-only display formats the value with
 * DateUtil.displayUTCDate.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.DateProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.DateMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.TimePicker;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.DateUtil;

import java.util.Date;

public class DateEditor implements Editor<DateProperty> {

	@Override
	public Widget createLabel(DateProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}

	@Override
	public Widget createField(DateProperty property, final ChangeListener listener) {
		final TimePicker datePicker = new TimePicker();
		datePicker.setDate(property.getValue());
		// The picker's own change callback is forwarded to the listener when one was given.
		datePicker.setTimeChangedHandler(new TimePicker.TimeChangedHandler() {

			@Override
			public void hasChanged() {
				if (listener != null)
					listener.hasChanged();
			}
		});
		return datePicker;
	}

	@Override
	public void setFieldValue(Widget field, DateProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));

	}

	private Date getFieldValue(Widget field, DateProperty property) {
		// The field must be the TimePicker built by createField.
		return ((TimePicker) field).getDate();
	}

	@Override
	public void validateFieldValue(Widget field, DateProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, DateProperty property) {
		((Label) widget).setText(DateUtil.displayUTCDate(property.getValue()));
	}

	@Override
	public MetaEditor createMetaEditor() {
		return new DateMetaEditor();
	}

	@Override
	public String getPropertyTypeName() {
		// The reported type name reflects that the picker covers time as well as date.
		return "Date and time";
	}
}
