/*
 * Lets the user choose a date, and optionally a time of day, in a popup and passes the chosen
 * instant to an EditCompletedListener. The date picker and the hour, minute and second spinners
 * work in a UTC-like space: setDate shifts the incoming instant so its local fields show UTC
 * values, and getDate shifts it back. In date-only mode a day click completes at once. Otherwise
 * edits reveal the button panel, whose OK button clamps the result to minTime and maxTime, hides
 * the popup and notifies the listener.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.logical.shared.ShowRangeEvent;
import com.google.gwt.event.logical.shared.ShowRangeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.animations.FadeAnimation;
import com.dalvalin.webapps.libraries.client.widget.util.DateUtil;
import com.dalvalin.webapps.libraries.client.widget.util.EditCompletedListener;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

import java.util.Date;

public class TimePickerPopup extends Composite {

    private static TimePickerPopupUiBinder uiBinder = GWT.create(TimePickerPopupUiBinder.class);

    interface TimePickerPopupUiBinder extends UiBinder<Widget, TimePickerPopup> {
    }

    private static TimePickerPopup instance = null;

    @UiField
    BasePopup popup;

    @UiField
    HTMLPanel shortCuts;

    /**
     * Provided fields are built in the constructor before createAndBindUi, which places these
     * objects instead of creating its own.
     */
    @UiField(provided = true)
    DatePickerWithYearSelector datePicker;
    @UiField(provided = true)
    ValueSpinner hour;
    @UiField(provided = true)
    ValueSpinner minutes;
    @UiField(provided = true)
    ValueSpinner seconds;

    @UiField
    Label timeZoneLabel;
    @UiField
    Panel buttonPanel;

    @UiField
    HorizontalPanel timeWidgetPanel;

    private EditCompletedListener<Date> listener;
    private boolean dateOnly = false;

    public TimePickerPopup() {
        datePicker = new DatePickerWithYearSelector();
        // When the picker pages to a range that does not contain initialDate, it selects the range
        // midpoint passed through DateUtil.truncateToMonth; otherwise it reselects initialDate,
        // which only setDate assigns.
        datePicker.addShowRangeHandler(new ShowRangeHandler<Date>() {

            @Override
            public void onShowRange(ShowRangeEvent<Date> event) {

                if (initialDate.before(event.getStart()) || initialDate.after(event.getEnd())) {
                    datePicker.setValue(DateUtil.truncateToMonth(new Date((event.getStart().getTime() + event.getEnd().getTime()) / 2l)));
                } else {
                    datePicker.setValue(initialDate);
                }

            }
        });
        datePicker.addValueChangeHandler(new ValueChangeHandler<Date>() {

            @Override
            public void onValueChange(ValueChangeEvent<Date> event) {
                // A day click is final in date-only mode; with times shown it only reveals the
                // button panel, so the spinners can still be adjusted.
                if (dateOnly) completeSelection();
                else enableChangeButton(true);
            }
        });

        hour = new ValueSpinner(0l, 0, 23, 1, 5);
        hour.setFormatterPattern("00");
        com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler<Long> changeHandler = new com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler<Long>() {

            @Override
            public void onValueChanged(Long value) {
                enableChangeButton(true);
            }
        };
        hour.setChangeHandler(changeHandler);
        minutes = new ValueSpinner(0l, 0, 59, 1, 5);
        minutes.setFormatterPattern("00");
        minutes.setChangeHandler(changeHandler);
        seconds = new ValueSpinner(0l, 0, 59, 1, 5);
        seconds.setFormatterPattern("00");

        seconds.setChangeHandler(changeHandler);

        // popup, timeWidgetPanel and buttonPanel exist only after binding, so the animation
        // setting and setDateOnly must come after this call.
        initWidget(uiBinder.createAndBindUi(this));
        // enable animation
        popup.setAnimationEnabled(true);

        setDateOnly(false);

    }

    /**
     * Returns the one shared popup, creating it on first use; the listener, limits and mode set by
     * one caller stay for the next.
     */
    public static TimePickerPopup getInstance() {
        if (instance == null) {
            instance = new TimePickerPopup();
        }

        return instance;
    }

    public void showAt(Widget parentWidget, Util.TYPE type) {
        popup.showAt(parentWidget, type);
    }

    public void showAt(Widget parentWidget) {
        showAt(parentWidget, Util.TYPE.right);
    }

    private Date initialDate;
    private Date minTime;
    private Date maxTime;

    /**
     * Adds the zone offset so that local getters such as getHours return the UTC fields. In a
     * UTC+2 zone getTimezoneOffset is -120, so an instant at 08:00 UTC, which reads 10:00 locally,
     * is moved back two hours and then reads 08:00.
     */
    private static Date toUTCLike(Date date) {
        return new Date((date.getTime() + (date.getTimezoneOffset() * DateUtil.minuteInMs)));
    }

    public void setDate(Date date) {
        // convert to UTC date
        Date utcLikeDate = toUTCLike(date);
        initialDate = utcLikeDate;
        datePicker.setValue(utcLikeDate);
        datePicker.setCurrentMonth(utcLikeDate);
        hour.setValue(Long.valueOf(utcLikeDate.getHours()));
        minutes.setValue(Long.valueOf(utcLikeDate.getMinutes()));
        seconds.setValue(Long.valueOf(utcLikeDate.getSeconds()));

    }

    /**
     * Takes the picker's day, sets the spinner fields on it, then subtracts the zone offset to
     * undo toUTCLike: in a UTC+2 zone, a day with spinners reading 08:00 gives 08:00 UTC.
     */
    public Date getDate() {
        Date utcLikeDate = datePicker.getValue();
        utcLikeDate.setHours((int) hour.getValue());
        utcLikeDate.setMinutes((int) minutes.getValue());
        utcLikeDate.setSeconds((int) seconds.getValue());
        return new Date(utcLikeDate.getTime() - (utcLikeDate.getTimezoneOffset() * DateUtil.minuteInMs));
    }

    public void setDateOnly(boolean dateOnly) {
        this.dateOnly = dateOnly;
        timeWidgetPanel.setVisible(!dateOnly);
        buttonPanel.setVisible(!dateOnly);
        popup.setTitleText(dateOnly ? "Set date" : "Set date and time");
    }

    @UiHandler("okButton")
    public void changeDate(ClickEvent event) {
        completeSelection();
    }

    /**
     * Returns with the popup still open when the chosen day is disabled in the picker. Otherwise
     * it clamps to the limits: with minTime at 09:30 on the chosen day and the spinners at 08:00,
     * the listener receives minTime.
     */
    private void completeSelection() {
        Date date = getDate();
        if (!datePicker.isDateEnabled(datePicker.getValue())) {
            return;
        }
        // the min and max days are enabled: keep their time within min and max
        if (minTime != null && date.before(minTime)) date = minTime;
        if (maxTime != null && date.after(maxTime)) date = maxTime;
        popup.hide();
        if (listener != null) {
            listener.onEditCompleted(date);
        }
    }

    @UiHandler("cancelButton")
    public void cancel(ClickEvent event) {
        popup.hide();
        if (listener != null) {
            listener.onEditCancelled();
        }
    }

    public void setShortcuts(boolean display) {
        shortCuts.setVisible(display);
    }

    public void setCompletedHandler(EditCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only if the panel is hidden: it shows the panel, fades it in and asks the popup to
     * recompute its dimensions for the added panel.
     */
    private void enableChangeButton(boolean enable) {
        if (enable) {
            if (!buttonPanel.isVisible()) {
                buttonPanel.setVisible(true);
                new FadeAnimation(buttonPanel.getElement()).fade(500, 0, 1);
                popup.updateDimensions();
            }
        } else {
            buttonPanel.setVisible(false);
        }
    }

    @UiHandler("resetTimeBack")
    void resetTimeBack(ClickEvent event) {
        hour.setValue(0l);
        minutes.setValue(0l);
        seconds.setValue(0l);
        enableChangeButton(true);
    }

    @UiHandler("resetTimeForward")
    void resetTimeForward(ClickEvent event) {
        hour.setValue(23l);
        minutes.setValue(59l);
        seconds.setValue(59l);
        enableChangeButton(true);
    }

    /**
     * Date shortcuts go through setDate, so the current instant, or one moved by DateUtil.addDays,
     * is converted to UTC-like form before the button panel appears.
     */
    @UiHandler("nowDate")
    void nowDate(ClickEvent event) {
        setDate(new Date());
        enableChangeButton(true);
    }

    @UiHandler("tomorrowDate")
    void tomorrowDate(ClickEvent event) {
        setDate(DateUtil.addDays(new Date(), 1));
        enableChangeButton(true);
    }

    @UiHandler("oneweekLess")
    void oneweekLess(ClickEvent event) {
        setDate(DateUtil.addDays(new Date(), -7));
        enableChangeButton(true);
    }

    @UiHandler("oneweekMore")
    void oneweekMore(ClickEvent event) {
        setDate(DateUtil.addDays(new Date(), +7));
        enableChangeButton(true);
    }

    /**
     * minTime keeps the real instant, which completeSelection compares with getDate's result,
     * while the picker gets the UTC-like form that matches its own dates; a null is passed on
     * unchanged.
     */
    public void setMinTime(Date startTime) {
        minTime = startTime;
        datePicker.setStartDate(startTime == null ? null : toUTCLike(startTime));
    }

    public void setMaxTime(Date stopTime) {
        maxTime = stopTime;
        datePicker.setStopDate(stopTime == null ? null : toUTCLike(stopTime));
    }
}
