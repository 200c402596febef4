/*
 * Menu anchor whose text is followed by a down-arrow span. It assumes the wrapped widget is an
 * Anchor, reads its text from it and can hide its popup menu.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Anchor;

public class DropDownMenu extends MenuAnchor {
    private Element span;

    public DropDownMenu() {

    }

    @Override
    public void setText(String text) {
        super.setText(text);

        span = DOM.createSpan();
        span.addClassName("ei-arrowDown");
        span.addClassName("white");
        ((Anchor) getWidget()).getElement().appendChild(span);
    }

    public String getText() {
        return ((Anchor) getWidget()).getText();
    }

    public void hideMenu() {
        getPopupMenu().hide();
    }
}
