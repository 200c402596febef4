/*
 * Grays out calendar days outside an optional window set by startDate and stopDate. The
 * constructor registers a ShowRangeHandler, so each time the view reports the days it will show,
 * setValidDates walks them and setDatePickable enables or disables each one. The setters only
 * store the bounds, so days already shown change only when the next range event arrives.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.logical.shared.ShowRangeEvent;
import com.google.gwt.event.logical.shared.ShowRangeHandler;
import com.google.gwt.user.datepicker.client.CalendarModel;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.google.gwt.user.datepicker.client.CalendarView;
import com.google.gwt.user.datepicker.client.DatePicker;
import com.google.gwt.user.datepicker.client.DefaultCalendarView;
import com.google.gwt.user.datepicker.client.DefaultMonthSelector;
import com.google.gwt.user.datepicker.client.MonthSelector;

import java.util.Date;

public class Calendar extends DatePicker {

    /**
     * Null means no lower bound; both bounds start null, which leaves every day enabled.
     */
    private Date startDate = null;
    private Date stopDate = null;

    public Calendar() {
        this(new DefaultMonthSelector(), new DefaultCalendarView(),
             new CalendarModel());
    }

    public static Calendar newInstance() {
        DefaultMonthSelector monthSelector = new DefaultMonthSelector();
        CalendarView view = new DefaultCalendarView();
        CalendarModel model = new CalendarModel();
        return new Calendar(monthSelector, view, model);
    }

    protected Calendar(MonthSelector monthSelector, CalendarView view, CalendarModel model) {
        super(monthSelector, view, model);
        addShowRangeHandler(new ShowRangeHandler<Date>() {
           public void onShowRange(ShowRangeEvent<Date> dateShowRangeEvent) {
            // Visually enable or disable the dates in the range requested by
            // the view
            setValidDates(dateShowRangeEvent);
          }
        });
    }

    public CalendarView getCalendarView() {
        return super.getView();
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStopDate(Date stopDate) {
        this.stopDate = stopDate;
    }

    /**
     * The loop includes the end day: from the 1st to the 3rd, getDaysBetween gives 2 and i runs 0,
     * 1, 2. Start is copied on each pass because CalendarUtil.addDaysToDate changes the Date it is
     * given, so reusing one object would move the event's start and add up the offsets.
     */
    private void setValidDates(ShowRangeEvent<Date> dateShowRangeEvent) {
        Date start = dateShowRangeEvent.getStart();
        Date end = dateShowRangeEvent.getEnd();
        
        // Find the number of days between the start and end dates.
        Integer daysBetween = CalendarUtil.getDaysBetween(start, end);

        // Iterate through the days, marking each as disabled or enabled.
        for (int i = 0; i <= daysBetween; i++) {
            // Clone the start date.
            Date date = new Date(start.getTime());

            // Add the number of days into the current date.
            CalendarUtil.addDaysToDate(date, i);
            
            setDatePickable(date);           
        }
    }

    /**
     * startDate is compared by whole days, while stopDate uses Date.after, which also weighs the
     * time of day. Every day is written back to the view, so a day that falls back inside the
     * window is enabled again.
     */
    private void setDatePickable(Date date) {
        Boolean enabled = true;
        
        if (startDate != null && CalendarUtil.getDaysBetween(startDate, date) < 0) {
            enabled = false;
        } else if (stopDate != null && date.after(stopDate)) {
            enabled = false;            
        }
        
       getCalendarView().setEnabledOnDate(enabled, date);
    }
}
