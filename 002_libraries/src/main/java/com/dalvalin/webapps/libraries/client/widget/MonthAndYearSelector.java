/*
 * Replaces the month header of a date picker with a one-row, five-cell grid: previous-year and
 * previous-month buttons, the current month and year as text, then next-month and next-year
 * buttons. Each button shifts the calendar model by its fixed number of months and then asks the
 * picker to refresh itself. setPicker and setModel must both be called before any button is
 * clicked, as the click handler uses both fields.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.datepicker.client.CalendarModel;
import com.google.gwt.user.datepicker.client.MonthSelector;

/**
 * Month selector with one month and one year steps back and forward: « ‹ month year › »
 */
public class MonthAndYearSelector extends MonthSelector {

	private DatePickerWithYearSelector picker;
	/**
	 * Set through setModel and shifted by the buttons; refresh reads getModel() from MonthSelector
	 * instead of this field.
	 */
	private CalendarModel model;
	private Grid grid;

	public void setPicker(DatePickerWithYearSelector picker) {
		this.picker = picker;
	}

	public void setModel(CalendarModel model) {
		this.model = model;
	}

	@Override
	protected void setup() {
		// Cell 2 holds no widget, only text, which refresh writes.
		grid = new Grid(1, 5);
		grid.setStyleName("datePickerMonthSelector");
		// A year step is a shift of MONTHS_IN_YEAR months, so « from March 2024 lands on March
		// 2023.
		grid.setWidget(0, 0, createButton("&laquo;", -CalendarModel.MONTHS_IN_YEAR, "datePickerPreviousYearButton"));
		grid.setWidget(0, 1, createButton("&lsaquo;", -1, "datePickerPreviousButton"));
		grid.getCellFormatter().setStyleName(0, 2, "datePickerMonth");
		grid.setWidget(0, 3, createButton("&rsaquo;", 1, "datePickerNextButton"));
		grid.setWidget(0, 4, createButton("&raquo;", CalendarModel.MONTHS_IN_YEAR, "datePickerNextYearButton"));
		initWidget(grid);
	}

	private PushButton createButton(String html, final int months, String styleName) {
		PushButton button = new PushButton();
		button.getUpFace().setHTML(html);
		button.setStyleName(styleName);
		button.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Shift the model first so the picker refresh that follows shows the new month.
				model.shiftCurrentMonth(months);
				picker.refreshComponents();
			}
		});
		return button;
	}

	@Override
	protected void refresh() {
		// Writes the formatted month and year into the middle cell of the grid built by setup, so
		// setup must have run before refresh.
		grid.setText(0, 2, getModel().formatCurrentMonthAndYear());
	}
}
