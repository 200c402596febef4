/*
 * Clickable close control built from a UiBinder template, where the Label named close takes the
 * clicks.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

public class CloseButton extends Composite implements HasClickHandlers{

    interface CloseButtonUiBinder extends UiBinder<Widget, CloseButton> {
    }

    private static CloseButtonUiBinder uiBinder = GWT
            .create(CloseButtonUiBinder.class);

    @UiField
    Label close;

    public CloseButton() {
        initWidget(uiBinder.createAndBindUi(this));
    }

    /**
     * Handlers are added to the label itself, so only clicks on that label reach them. The
     * returned registration is the label's, so removeHandler detaches them from it.
     */
    @Override
    public HandlerRegistration addClickHandler(ClickHandler handler) {
        return close.addClickHandler(handler);
    }
}
