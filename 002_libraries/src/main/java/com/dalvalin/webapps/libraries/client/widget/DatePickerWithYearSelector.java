package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.datepicker.client.CalendarModel;
import com.google.gwt.user.datepicker.client.DefaultCalendarView;

public class DatePickerWithYearSelector extends Calendar {
    /**
     * Creates a new date picker with a month and year selector.
     */
    public DatePickerWithYearSelector() {
        super(new MonthAndYearSelector(), new DefaultCalendarView(),
                new CalendarModel());
        // Connecting monthSelector to the picker.
        MonthAndYearSelector monthSelector = (MonthAndYearSelector) getMonthSelector();
        // The selector exists before the picker, so it can only be linked to the picker and its
        // model after super has run.
        monthSelector.setPicker(this);
        // Passing the model
        monthSelector.setModel(getModel());
    }

    /**
     * Refreshes all components.
     */
    public void refreshComponents() {
        super.refreshAll();
    }
}
