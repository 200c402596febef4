/*
 * Icon label fixed to the error image from the shared style resources, optionally with a message
 * as its text.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;

public class ErrorIcon extends IconLabel {
    static StyleResources styleResources = GWT
            .create(StyleResources.class);

    public ErrorIcon() {
        setResource(styleResources.error());
    }

    public ErrorIcon(String message) {
        this();
        setText(message);
    }

}
