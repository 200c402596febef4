package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.user.client.Event;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

/**
 * This class extends PasswordTextBox and adds the possibility to set a place holder. If the browser supports the placeholder attributes, it
 * internally calls getElement().setPropertyString("placeholder", message); Otherwise, it sets the value directly in the text box and adds the
 * "placeHolder" style
 * 
 * 
 */
public class PasswordTextBox extends com.google.gwt.user.client.ui.PasswordTextBox {

    /**
     * Set only on the fallback path; it stays null when the browser handles the placeholder
     * itself.
     */
    private String message;

    /**
     * Sets the placeholder text. If the browser supports the placeholder attribute it internally calls setPropertyString. Otherwise the text
     * is shown as the value of the box with the "placeHolder" style, removed on the first key press and shown again on blur if the box is
     * empty.
     * 
     * @param message
     *            - the text to be displayed as placeholder
     */
    public void setPlaceHolder(String message) {
        // Native path: no handlers are added and the box text is left untouched.
        if (Utils.isSupported(this.getElement(), "placeholder")) {
            getElement().setPropertyString("placeholder", message);
        } else {
            this.message = message;
            // Fallback path: the message is written as the box text and marked by the
            // "placeHolder" class.
            sinkEvents(Event.ONKEYPRESS);
            sinkEvents(Event.ONBLUR);

            addDomHandler(new BlurHandler() {
                @Override
                public void onBlur(BlurEvent event) {
                    refreshPlaceHolder();
                }
            }, BlurEvent.getType());
            addDomHandler(new KeyPressHandler() {
                @Override
                public void onKeyPress(KeyPressEvent event) {
                    if (getStyleName().contains("placeHolder")) {
                        PasswordTextBox.super.setText("");
                        removeStyleName("placeHolder");
                        // While the placeholder shows, the type is "text" so the message is
                        // readable. It is switched back here so the typed characters are masked.
                        getElement().setAttribute("type", "password");
                    }
                }
            }, KeyPressEvent.getType());
            // Shows the message at once if the box is empty.
            refreshPlaceHolder();
        }
    }

    protected void refreshPlaceHolder() {
        // No-op on the native path, because message is then null.
        if (getText().length() == 0 && message != null) {
            // super.setText avoids the override of this class, which would call refreshPlaceHolder again
            super.setText(message);
            addStyleName("placeHolder");
            getElement().setAttribute("type", "text");
        }
    }

    @Override
    public String getText() {
        // While the placeholder shows, the box holds the message, so "" is returned; callers never
        // read the message as the password.
        if (getStyleName().contains("placeHolder")) {
            return "";
        } else {
            return super.getText();
        }
    }

    @Override
    public void setText(String text) {
        // Leaves the placeholder state before writing. Otherwise the new text would stay unmasked
        // and getText would keep returning "".
        if (getStyleName().contains("placeHolder")) {
            removeStyleName("placeHolder");
            getElement().setAttribute("type", "password");
        }
        super.setText(text);
        // Setting empty text brings the placeholder back.
        refreshPlaceHolder();
    }

}
