/*
 * Builds a title bar from a label and a HorizontalPanel of widgets, filled from UiBinder child
 * tags or through HasWidgets. Children added through addAt and insert get a cell width. hideWidget
 * and showWidget switch a child's visibility and cell width together. insertArrow puts a clickable
 * image in the first or last slot, and removeArrow and displayArrow later find it only by looking
 * at that same slot.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;

import java.util.Iterator;

public class HeaderWidget extends Composite implements HasWidgets, HasClickHandlers {

    private static HeaderWidgetUiBinder uiBinder = GWT.create(HeaderWidgetUiBinder.class);
    private static StyleResources styles = GWT.create(StyleResources.class);

    interface HeaderWidgetUiBinder extends UiBinder<Widget, HeaderWidget> {
    }
    /**
     * Class names come from the ui.xml; only labelEdit is used from Java.
     */
    @UiField Style style;
    @UiField HorizontalPanel panel;
    @UiField Label label;


    public interface Style extends CssResource {

        String titlebar();

        String label();

        String labelEdit();
    }

    public HeaderWidget() {
        initWidget(uiBinder.createAndBindUi(this));
    }

    public void setText(String text){
        label.setText(text);
    }

    public void setLabelStyle(String style){
        label.addStyleName(style);
    }

    /**
     * With the default tag name this is the <at> child tag, taking index and width attributes.
     */
    @UiChild
    public void addAt(Widget widget, int index, String width) {
        panel.insert( widget, index);
        panel.setCellWidth(widget, width);
    }

    @UiChild(tagname = "insert")
    public void insert(Widget widget, String width ) {
        panel.add( widget);
        panel.setCellWidth(widget, width);
    }

    /**
     * The previous width is not kept, so showWidget must be given it again; a widget not in the
     * panel is left alone.
     */
    public void hideWidget(Widget widget){
        for (int i = 0 ; i < panel.getWidgetCount() ; i++) {
            if (panel.getWidget(i) == widget ){
                panel.setCellWidth( widget, "1px");
                widget.setVisible(false);
            }
        }
    }

    public void showWidget(Widget widget, String cellWidth){
        for (int i = 0 ; i < panel.getWidgetCount() ; i++) {
            if (panel.getWidget(i) == widget ){
                panel.setCellWidth( widget, cellWidth);
                widget.setVisible(true);
            }
        }
    }

    @UiChild(limit = 10, tagname = "customWidget")
    public void addCustomWidget(Widget widget) {
        panel.add( widget );
    }

    @Override
    public void add(Widget w) {
        panel.add( w );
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

    @Override
    public HandlerRegistration addClickHandler(ClickHandler handler) {
        // Each registration also gives the label the labelEdit class; clicks are caught on the
        // label only, not on the other children.
        label.addStyleName(style.labelEdit());
        return label.addClickHandler(handler);
    }

    public String getText() {
        return label.getText();
    }

    public HandlerRegistration insertArrow( boolean left, boolean collapsed, ClickHandler clickHandler ){
        // Left and collapsed gives arrowLeftLeftFacing, left and expanded gives
        // arrowLeftRightFacing, right and collapsed gives arrowRightLeftFacing, and right and
        // expanded gives arrowRightRightFacing.
        Image arrow = new Image( left ?
                                    (collapsed ? styles.arrowLeftLeftFacing() : styles.arrowLeftRightFacing())
                                 :  (collapsed ? styles.arrowRightLeftFacing() : styles.arrowRightRightFacing()));
        arrow.getElement().getStyle().setCursor(com.google.gwt.dom.client.Style.Cursor.POINTER);
        arrow.getElement().getStyle().setFloat( left ? com.google.gwt.dom.client.Style.Float.LEFT : com.google.gwt.dom.client.Style.Float.RIGHT);
        // Left arrows go before every child and right arrows after; with three children, a right
        // arrow lands at index 3.
        int index = left ? 0 : panel.getWidgetCount();
        panel.insert( arrow, index);
        panel.setCellWidth(arrow, "20px");
        return arrow.addClickHandler(clickHandler);
    }

    public void removeArrow( boolean left ){
        // Assumes the arrow is still the first or last child: any Image in that slot is treated as
        // the arrow, and a widget of another type there is left in place.
        Widget child = panel.getWidget( left ? 0 : panel.getWidgetCount()-1);
        if (child instanceof Image ){
            panel.remove( child );
        }
    }

    public void displayArrow( boolean display, boolean left ){
        Widget child = panel.getWidget( left ? 0 : panel.getWidgetCount()-1);
        if (child instanceof Image ){
            child.setVisible(display);
            // Uses the same 20px and 1px widths as insertArrow and hideWidget.
            panel.setCellWidth(child, display ? "20px" : "1px");
        }

    }
}
