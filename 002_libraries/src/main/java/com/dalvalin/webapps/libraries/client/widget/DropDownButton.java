/*
 * Button that appends a down-arrow span after its text on every setText call; the span field keeps
 * only the latest one.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Button;

public class DropDownButton extends Button {
    private Element span;


    @Override
    public void setText(String text) {
        super.setText(text);
        span = DOM.createSpan();
        span.addClassName("ei-arrowDown");
        span.addClassName("white");
        getElement().appendChild(span);
    }
}
