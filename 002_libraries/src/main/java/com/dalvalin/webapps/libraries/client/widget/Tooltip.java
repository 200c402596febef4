package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Util;
import com.dalvalin.webapps.libraries.client.widget.util.WidgetUtil;

/**
 * This widget creates a pop-up Tooltip in the specified location.
 * 
 * 
 */
public class Tooltip extends WidgetPopupPanel {
    
    /**
     * The Interface Style.
     */
    public interface Style extends CssResource {
        
        /**
         * Above.
         * 
         * @return the string
         */
        public String above();
        
        /**
         * Below.
         * 
         * @return the string
         */
        public String below();
        
        public String right();
        
        public String left();
        
    }
    
    /**
     * The Interface TooltipUiBinder.
     */
    interface TooltipUiBinder extends UiBinder<Widget, Tooltip> {
    }
    
    /** The uibinder. */
    private static TooltipUiBinder uiBinder = GWT.create(TooltipUiBinder.class);
    
    /** The tooltip - contains one instance of the tooltip. */
    private static Tooltip tooltip = null;
    
    /**
     * Separate lazy instances for left and right labels, so they can show alongside the shared
     * tooltip.
     */
    private static Tooltip leftLabel;
    
    private static Tooltip rightLabel;
    
    /** The hovering in. - true if the mouse is hovering in a certain widget */
    private boolean hoveringIn = false;
    
    /** The style classes for the arrow directions. */
    @UiField
    Style style;
    
    @UiField
    DivElement tipsy;
    
    /** The tooltip text. */
    @UiField
    Label tooltipText;
    
    private Util.TYPE type;
    
    /**
     * Instantiates a new tooltip.
     */
    public Tooltip() {
        add(uiBinder.createAndBindUi(this));
        // Drops the default popup styling; the look comes from the template.
        removeStyleName("gwt-PopupPanel");
        setType(Util.TYPE.below);
        setAutoHideEnabled(true);
    }
    
    /**
     * Sets the text.
     * 
     * @param text
     *            the new text
     */
    public void setText(String text) {
        tooltipText.setText(text);
    }
    
    /**
     * Leaves exactly one direction class on the tipsy div, matching the arrow side. Other classes
     * on it are kept.
     */
    public void setType(Util.TYPE type) {
        String className = "";
        this.type = type;
        switch (type) {
            case top:
                className = style.above();
                break;
            case below:
                className = style.below();
                break;
            case left:
                className = style.left();
                break;
                
            case right:
                className = style.right();
                break;
                
        }
        tipsy.removeClassName(style.above());
        tipsy.removeClassName(style.below());
        tipsy.removeClassName(style.left());
        tipsy.removeClassName(style.right());
        tipsy.addClassName(className);
    }
    
    /**
     * Redirected to the inner tipsy div, while removeStyleName still acts on the popup itself.
     */
    @Override
    public void addStyleName(String styleName) {
        tipsy.addClassName(styleName);
    }
    
    /**
     * Display.
     * 
     * @param text
     *            the text
     * @param widget
     *            the widget
     */
    public void display(String text, Widget widget) {
        display(text, widget, type);
    }
    
    public void display(String text, Widget widget, Util.TYPE type) {
        // A null widget shows nothing.
        if (widget == null) return;
        setType(type);
        showAt(widget.getAbsoluteLeft(), widget.getAbsoluteTop(), widget.getOffsetWidth(), widget.getOffsetHeight(), text, type);
    }
    
    public void displayAt(String text, int x, int y, Util.TYPE type) {
        setType(type);
        showAt(x, y, 0, 0, text, type);
    }
    
    public void displayAt(String text, int x, int y) {
        // Without a type, the last side used is kept, including one swapped by setPopupPosition.
        showAt(x, y, 0, 0, text, type);
    }
    
    /**
     * Positions in the callback so the tipsy size is measured with the new text. Tries the
     * requested side, then the opposite side once if it does not fit.
     */
    private void showAt(final int left, final int top, final int widgetWidth, final int widgetHeight, String tooltipText, final Util.TYPE type) {
        setText(tooltipText);
        setPopupPositionAndShow(new PopupPanel.PositionCallback() {
            
            @Override
            public void setPosition(int offsetWidth, int offsetHeight) {
                Util.TYPE swappedType = setPopupPosition(type, left, top, widgetWidth, widgetHeight, tipsy.getOffsetWidth(),
                        tipsy.getOffsetHeight());
                if (swappedType != null) {
                    setPopupPosition(swappedType, left, top, widgetWidth, widgetHeight, tipsy.getOffsetWidth(), tipsy.getOffsetHeight());
                }
                
            }
        });
    }
    
    /**
     * Sets the popup position.
     * 
     * @param type
     *            with this type
     * @param left
     *            on this left
     * @param top
     *            on this top
     * @param widgetWidth
     *            for this width
     * @param widgetHeight
     *            for this height
     * @param tooltipWidth
     *            and this tooltip width
     * @param tooltipHeight
     *            and this tooltip height
     * @return the opposite type if the tooltip does not fit on screen, otherwise null
     */
    private Util.TYPE setPopupPosition(Util.TYPE type, int left, int top, int widgetWidth, int widgetHeight, int tooltipWidth,
            int tooltipHeight) {
        // Changes this.type, so later calls without a type reuse the side tried here.
        setType(type);
        int margin = 10;
        // Main axis: top and left keep a 10px gap and below has none. A side that overflows the
        // viewport returns the opposite type. For example, widget top 30 with tooltip height 25
        // gives 30 - 25 - 10 = -5, so below.
        switch (type) {
            case top:
                top = top - tooltipHeight - margin;
                if (top < 0) return Util.TYPE.below;
                break;
            
            case below:
                top = top + widgetHeight;
                if (top + tooltipHeight > Window.getClientHeight()) return Util.TYPE.top;
                break;
            
            case left:
                left = left - tooltipWidth - margin;
                if (left < 0) return Util.TYPE.right;
                
                break;
            
            case right:
                left = left + widgetWidth + margin;
                if (left + tooltipWidth > Window.getClientWidth()) return Util.TYPE.left;
                break;
        }
        
        // Cross axis: centres on the widget unless that overflows the right or bottom edge, where
        // the tooltip is pinned to the edge. Widget left 100 and width 40 with tooltip width 80
        // gives centre 120 and left 80.
        switch (type) {
            case top:
            case below:
                left = left + widgetWidth / 2;
                if (left + tooltipWidth / 2 > Window.getClientWidth()) left = Window.getClientWidth() - tooltipWidth;
                else left = left - tooltipWidth / 2;
                break;
            
            case left:
            case right:
                top = top + widgetHeight / 2;
                if (top + tooltipHeight / 2 > Window.getClientHeight()) top = Window.getClientHeight() - tooltipHeight;
                else
                    top = top - tooltipHeight / 2 - 10;
        }
        
        setPopupPosition(left, top);
        return null;
    }
    
    /**
     * This methods registers a tooltip to be shown on hover.
     */
    public void registerTooltip(final Widget widget, final String tooltipText) {
        // The registration is discarded, and the type is fixed at registration time.
        registerTooltip(widget, tooltipText, type);
    }
    
    /**
     * One hoveringIn flag is shared by every widget registered on this instance, so a repeated
     * over or out event is ignored. The returned registration lets callers unregister.
     */
    public HandlerRegistration registerTooltip(final Widget widget, final String tooltipText, final Util.TYPE type) {
        return WidgetUtil.registerHover(widget, new MouseOverHandler() {
            
            public void onMouseOver(MouseOverEvent event) {
                // just if we are NOT already hovering
                if (!hoveringIn) {
                    display(tooltipText, widget, type);
                    hoveringIn = true;
                }
            }
        }, new MouseOutHandler() {
            
            public void onMouseOut(MouseOutEvent event) {
                // just if we are really hovering in
                if (hoveringIn) {
                    hide();
                    hoveringIn = false;
                }
            }
        });
        
    }
    
    /**
     * Gets the tooltip, which is a singleton.
     * 
     * @return the tooltip
     */
    public static Tooltip getTooltip() {
        // Lazily created singleton, shared by ToggledWidget and other callers.
        if (tooltip == null) {
            tooltip = new Tooltip();
        }
        return tooltip;
    }
    
    public static Tooltip getLeftLabel() {
        if (leftLabel == null) {
            leftLabel = new Tooltip();
            leftLabel.setType(Util.TYPE.left);
        }
        return leftLabel;
    }
    
    public static Tooltip getRightLabel() {
        if (rightLabel == null) {
            rightLabel = new Tooltip();
            rightLabel.setType(Util.TYPE.right);
        }
        return rightLabel;
    }
    
    public void setWidth(int width) {
        tipsy.getStyle().setWidth(width, com.google.gwt.dom.client.Style.Unit.PX);
    }
}
