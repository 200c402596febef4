/*
 * Mandatory Date property with optional lower and upper bounds. validate applies the inherited
 * checks first and then the bounds.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.DateUtil;

import java.util.Date;

public class DateProperty extends Property<Date> {
	private static final long serialVersionUID = 1L;
	/**
	 * A null bound means no limit on that side.
	 */
	private Date minDate = null;
	private Date maxDate = null;

	public DateProperty() {}

	public DateProperty(String name, String description, Date value, Boolean isEditable) {
		super(name, description, value, true, isEditable);
	}

	public DateProperty(String name, String description, Date value, Boolean isEditable, Date minDate, Date maxDate) {
		this(name, description, value, isEditable);
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	public void validate(Date value) throws ValidationException {
		super.validate(value);
		// before and after are strict, so a value equal to minDate or maxDate passes; the message
		// shows only the date part of the bound.
		if(minDate!=null && value.before(minDate)) throw new ValidationException("Date cannot be before " + DateUtil.displayDateOnly(minDate));
		if(maxDate!=null && value.after(maxDate)) throw new ValidationException("Date cannot be after " + DateUtil.displayDateOnly(maxDate));
	}
	@Override
	public Property<Date> clone() {
		return new DateProperty(name, description, value, isEditable, minDate, maxDate);
	}
}
