/*
 * Collapsible section made of a header row with a toggle image and title, plus a content panel
 * whose visibility is the expanded state. Clicking the image flips the state, swaps the image and
 * calls the optional expand handler. The image pair can be replaced at any time and is reapplied
 * to the current state. Added children go to the content panel, and header widgets go to the
 * header row.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;

import java.util.Iterator;

public class ExpandWidget extends Composite implements HasWidgets {
    private static ExpandWidgetUiBinder uiBinder = GWT
            .create(ExpandWidgetUiBinder.class);
    /**
     * Must stay declared before expandedImage and collapsedImage, whose initialisers read it; if
     * moved after them it would still be null there.
     */
    private StyleResources style = GWT.create(StyleResources.class);
    @UiField
    HorizontalPanel header;
    @UiField
    Label text;
    @UiField
    FlowPanel panel;
    @UiField
    Image expand;
    private ImageResource expandedImage = style.toggleExpanded();
    private ImageResource collapsedImage = style.toggleExpand();
    private ClickHandler expandHandler;

    /**
     * Sets no image or visibility itself, leaving both as the template defines them until
     * setExpanded is called.
     */
    public ExpandWidget() {

        initWidget(uiBinder.createAndBindUi(this));
    }

    public ExpandWidget(ImageResource expandedImage,
                        ImageResource collapsedImage) {
        this();
        this.expandedImage = expandedImage;
        this.collapsedImage = collapsedImage;
        setExpanded(true);
    }

    @UiChild(tagname = "headerWidget")
    public void setHeaderWidget(Widget widget) {
        header.add(widget);
    }
    @UiHandler("expand")
    void expand(ClickEvent clickEvent) {
        // Toggles based on the panel's visibility, then passes the real click event to the
        // handler.
        setExpanded(!isExpanded());
        if (expandHandler != null) {
            expandHandler.onClick(clickEvent);
        }
    }

    public boolean isExpanded() {
        return panel.isVisible();
    }

    /**
     * With withEvent true the handler gets a null event, so handlers must not rely on the event
     * object.
     */
    public void setExpanded(boolean expanded, boolean withEvent) {
        expand.setResource(expanded ? expandedImage : collapsedImage);
        panel.setVisible(expanded);
        if (withEvent && expandHandler != null) {
            expandHandler.onClick(null);
        }
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, false);
    }

    public void setExpandedImage(final ImageResource expandedImage) {
        this.expandedImage = expandedImage;
        // Reapplies the current state so the new image shows at once, without calling the handler.
        setExpanded(isExpanded());
    }

    public void setCollapsedImage(final ImageResource collapsedImage) {
        this.collapsedImage = collapsedImage;
        setExpanded(isExpanded());
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * Adds to the header's existing style names rather than replacing them.
     */
    public void setHeaderStyleNames(String styleName) {
        header.addStyleName(styleName);
    }

    public void setExpandHandler(ClickHandler expandHandler) {
        this.expandHandler = expandHandler;
    }

    public void setLeftIndent(int leftIndent) {
        panel.getElement().getStyle().setPaddingLeft(leftIndent, Style.Unit.PX);
    }

    /**
     * Removes the toggle image and reinserts it as the last or first header cell, then aligns it
     * within that cell.
     */
    public void setRightAligned(boolean rightAligned) {
        if (rightAligned) {
            header.remove(expand);
            header.add(expand);
            header.setCellHorizontalAlignment(expand, HasHorizontalAlignment.ALIGN_RIGHT);
        } else {
            header.remove(expand);
            header.insert(expand, 0);
            header.setCellHorizontalAlignment(expand, HasHorizontalAlignment.ALIGN_LEFT);
        }
    }

    public HorizontalPanel getHeader() {
        return header;
    }

    @Override
    public void add(Widget w) {
        panel.add(w);
    }

    @Override
    public void clear() {
        panel.clear();
    }

    @Override
    public Iterator<Widget> iterator() {
        return panel.iterator();
    }

    @Override
    public boolean remove(Widget w) {
        return panel.remove(w);
    }

    interface ExpandWidgetUiBinder extends UiBinder<Widget, ExpandWidget> {
    }
}
