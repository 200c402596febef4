/*
 * A calendar-icon link that shows a date as text and, on click while enabled, opens a popup to
 * edit it. All TimePicker instances share one static popup, so each opening first copies this
 * picker's bounds, shortcut flag and date-only flag into it and replaces its completion handler.
 * The result then goes back to the picker that opened the popup last.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.dalvalin.webapps.libraries.client.widget.util.DateUtil;
import com.dalvalin.webapps.libraries.client.widget.util.EditCompletedListener;

import java.util.Date;

public class TimePicker extends IconAnchor {

	public interface TimeChangedHandler {
		public void hasChanged();
	}

	private TimeChangedHandler timeChangedHandler = null;

	private Date date;

	private Date minTime = null;
	private Date maxTime = null;

	private boolean shortCuts = false;
	private boolean dateOnly = false;

	/**
	 * Shared by all instances; settings from one picker stay in place only until the next
	 * displayTimePicker call overwrites them.
	 */
	private static TimePickerPopup timePicker = new TimePickerPopup();

	public TimePicker() {
		super();
		setDate(new Date());
		setResource(ClientFactory.getStyleResources().calendar());
		setSpacing(7);
		addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (isEnabled()) displayTimePicker(date);

			}
		});
	}

	public void setShortCuts(boolean displayed) {
		this.shortCuts = displayed;
	}

	/**
	 * A null date is ignored, keeping the previous date and text. The text uses the date-only
	 * format if dateOnly was set beforehand; changing dateOnly later does not redraw the text
	 * until the next setDate.
	 */
	public void setDate(Date date) {
		if (date == null) return;
		this.date = date;
		setText((dateOnly) ? DateUtil.displayDateOnly(date) : DateUtil.displaySimpleUTCDate(date));
	}

	public Date getDate() {
		return (date == null) ? new Date() : date;
	}

	public void setTimeChangedHandler(TimeChangedHandler timeChangedHandler) {
		this.timeChangedHandler = timeChangedHandler;
	}

	public void setDateOnly(boolean dateOnly) {
		this.dateOnly = dateOnly;
	}

	public void setMinTime(Date minTime) {
		this.minTime = minTime;
	}

	public void setMaxTime(Date maxTime) {
		this.maxTime = maxTime;
	}

	public void displayTimePicker(Date date) {
		timePicker.setDate(date);
		timePicker.setMinTime(minTime);
		timePicker.setMaxTime(maxTime);
		timePicker.setShortcuts(shortCuts);
		timePicker.setDateOnly(dateOnly);
		timePicker.showAt(TimePicker.this);
		// Replacing the handler on each opening routes the edited value to this instance rather
		// than to an earlier opener of the shared popup.
		timePicker.setCompletedHandler(new EditCompletedListener() {

			@Override
			public void onEditCompleted(Object value) {
				setDate((Date) value);
				if (timeChangedHandler != null) timeChangedHandler.hasChanged();

			}

			@Override
			public void onEditCancelled() {
			}
		});
	}
}
