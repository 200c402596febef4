/*
 * Composite that shows one content widget beside a drop-down area; clicking that area opens an
 * arrowed popup menu below it. Children declared as popupMenu in a template go into the popup,
 * while the four HasWidgets methods all act on the content container.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

import java.util.Iterator;

public class DropDownWidget extends Composite implements HasWidgets {
    private static DropDownWidgetUiBinder ourUiBinder = GWT.create(DropDownWidgetUiBinder.class);
    @UiField
    HTMLPanel container;
    @UiField
    HTMLPanel dropDown;
    @UiField
    InlineLabel arrow;
    private ArrowedPopUpMenu popUpMenu;

    public DropDownWidget() {
        initWidget(ourUiBinder.createAndBindUi(this));
        // Built once per widget and reused for every click, so menu items added through
        // addPopupMenu persist.
        popUpMenu = new ArrowedPopUpMenu();
        dropDown.addDomHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                popUpMenu.showAt(dropDown, Util.TYPE.below);
            }
        }, ClickEvent.getType());
    }

    public ArrowedPopUpMenu getPopUpMenu() {
        return popUpMenu;
    }

    public void setColor(String color) {
        getElement().getStyle().setBorderColor(color);
        // The CSS shorthand colours only the top border and makes the other sides transparent;
        // "red" gives "red transparent transparent".
        arrow.getElement().getStyle().setProperty("borderColor", color + " transparent transparent");
    }

    public void setBorder(boolean display) {
        // Applies the same width, 1px or 0px, to the outer element and to the drop-down area.
        getElement().getStyle().setBorderWidth(display ? 1 : 0, Style.Unit.PX);
        dropDown.getElement().getStyle().setBorderWidth(display ? 1 : 0, Style.Unit.PX);
    }

    @UiChild(tagname = "popupMenu")
    public void addPopupMenu(Widget widget) {
        getPopUpMenu().addWidget(widget);
    }

    @Override
    public void add(Widget w) {
        // Holds a single widget: adding one replaces whatever the container held before.
        container.clear();
        container.add(w);
    }

    @Override
    public void clear() {
        container.clear();
    }

    @Override
    public Iterator<Widget> iterator() {
        return container.iterator();
    }

    @Override
    public boolean remove(Widget w) {
        return container.remove(w);
    }

    public Widget getDropDown() {
        return dropDown;
    }

    interface DropDownWidgetUiBinder extends UiBinder<HTMLPanel, DropDownWidget> {
    }
}
