package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.user.client.Event;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

/**
 * This class is the implementation of {@link PasswordTextBox} for browsers which do not support the placeholder attribute. The placeholder
 * is displayed as a tooltip on focus
 * 
 * 
 */
public class PasswordTextBoxIE8 extends PasswordTextBox {

    /**
     * The message is shown as a tooltip while the box has focus and hidden on blur. Each call adds
     * another pair of handlers.
     */
    @Override
    public void setPlaceHolder(final String message) {
        sinkEvents(Event.ONFOCUS);
        addDomHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                Tooltip.getTooltip().hide();
            }
        }, BlurEvent.getType());
        addDomHandler(new FocusHandler() {
            @Override
            public void onFocus(FocusEvent event) {
                Tooltip.getTooltip().display(message, PasswordTextBoxIE8.this, Util.TYPE.right);
            }
        }, FocusEvent.getType());
        // Runs the empty override below, so the box text is never changed.
        refreshPlaceHolder();
    }

    // the placeholder is shown as a tooltip, never inside the box
    @Override
    protected void refreshPlaceHolder() {
    }

    @Override
    public String getText() {
        // This class never adds the "placeHolder" class, so the box text is returned unless that
        // class was added elsewhere.
        if (getStyleName().contains("placeHolder")) {
            return "";
        } else {
            return super.getText();
        }
    }

    @Override
    public void setText(String text) {
        // The inherited setText also calls refreshPlaceHolder. Both calls reach the empty
        // override, so the message never enters the box.
        super.setText(text);
        refreshPlaceHolder();
    }

}
