/*
 * Turns any widget into an on/off control: a click handler on the wrapped widget flips the toggled
 * flag through setToggled, then tells the ToggleHandler the new state. Subclasses override
 * setToggled to show the state, and each change hides the shared tooltip. Tooltips are registered
 * on the shared Tooltip instance, one registration per widget.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

public class ToggledWidget<T extends Widget> extends Composite {
    
    protected boolean toggled = false;
    private ToggleHandler toggleHandler;
    private HandlerRegistration tooltipHandler;
    
    public ToggledWidget(T widget) {
        initWidget(widget);
        getWidget().addDomHandler(new ClickHandler() {
            
            @Override
            public void onClick(ClickEvent event) {
                // setToggled runs first so that an overriding subclass has updated its look before
                // the handler reads isToggled.
                setToggled(!isToggled());
                if (toggleHandler != null) toggleHandler.onToggle(isToggled());
            }
        }, ClickEvent.getType());
    }
    
    public void setToggleHandler(ToggleHandler toggleHandler) {
        this.toggleHandler = toggleHandler;
    }
    
    public void setTooltip(String tooltip) {
        setTooltip(tooltip, Util.TYPE.below);
    }
    
    public void setTooltip(String tooltip, com.dalvalin.webapps.libraries.client.widget.util.Util.TYPE type) {
        // Removes the earlier hover registration, so new text replaces the old instead of adding a
        // second tooltip.
        if (tooltipHandler != null) {
            tooltipHandler.removeHandler();
        }
        tooltipHandler = Tooltip.getTooltip().registerTooltip(this, tooltip, type);
    }
    
    public void setToggled(boolean toggled) {
        this.toggled = toggled;
        Tooltip.getTooltip().hide();
    }
    
    public boolean isToggled() {
        return toggled;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public T getWidget() {
        return (T) super.getWidget();
    }
}
