/*
 * Pager with a last-page button and no fast-forward button that can add a text box for typing the
 * page size after its built-in controls. Key-up in the box parses the text, applies any positive
 * number through setPageSize and then tells the optional PageSizeChangedHandler. setPageSize
 * writes the number back into the box, so the box and the pager stay in step.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.cellview.client.SimplePager;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.IntegerBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.view.client.HasRows;
import com.google.gwt.view.client.Range;

/**
 * Implementation of a pager that contains a Box for setting the PageSize
 */
public class CustomPager extends SimplePager {
    /**
     * Shared by every pager instance and created once through deferred binding.
     */
    static Resources pagerResources = GWT.create(Resources.class);
    /**
     * Stays null unless the constructor is given true, which is why setPageSize checks it.
     */
    private IntegerBox pageSizeBox;
    private PageSizeChangedHandler pageSizeChangedHandler = null;

    public CustomPager() {
        super(TextLocation.CENTER, pagerResources, false, 0, true);
    }

    /**
     * @param showPageSize flag if page size box should be shown
     */
    public CustomPager(boolean showPageSize) {
        this();
        if (showPageSize) {
            // Relies on the superclass's root widget being a HorizontalPanel; the label and box
            // are appended after its existing controls.
            HorizontalPanel layout = (HorizontalPanel) getWidget();
            Label label = new Label("| Page Size: ");
            label.getElement().getStyle().setPaddingLeft(10, com.google.gwt.dom.client.Style.Unit.PX);
            label.getElement().getStyle().setPaddingRight(10, com.google.gwt.dom.client.Style.Unit.PX);
            layout.add(label);
            pageSizeBox = new IntegerBox();
            pageSizeBox.setWidth("50px");
            pageSizeBox.addKeyUpHandler(new KeyUpHandler() {
                public void onKeyUp(KeyUpEvent event) {
                    try {
                        int value = Integer.parseInt(pageSizeBox.getText());
                        // Zero or negative numbers are ignored and leave the colour as it was;
                        // typing "05" parses to 5, is applied, and the box is rewritten as "5".
                        if (value > 0) {
                            pageSizeBox.getElement().getStyle().setColor("#000000");
                            setPageSize(value);
                            if (pageSizeChangedHandler != null) {
                                pageSizeChangedHandler.onPageSizeChanged(value);
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Red text marks input that is not an integer, including an empty box; the
                        // page size is left unchanged.
                        pageSizeBox.getElement().getStyle().setColor("#FF0000");
                    }
                }
            });
            layout.add(pageSizeBox);
            setPageSize(10);
        }
    }

    public void setPageSizeChangedHandler(PageSizeChangedHandler pageSizeChangedHandler) {
        this.pageSizeChangedHandler = pageSizeChangedHandler;
    }

    public void setPageSize(int pageSize) {
        super.setPageSize(pageSize);
        if (pageSizeBox != null) {
            pageSizeBox.setText(pageSize + "");
        }
    }


    public void setPage(int index) {
        super.setPage(index);
    }



    public void setPageStart(int index) {
        HasRows display = getDisplay();
        if (display != null) {
            Range range = display.getVisibleRange();
            int pageSize = range.getLength();
            // Clamps only below at 0, with no upper bound: with a page size of 10, index 95 shows
            // rows 95 to 104 whatever the row count.
            index = Math.max(0, index);
            if (index != range.getStart()) {
                display.setVisibleRange(index, pageSize);
            }
        }
    }

    public interface PageSizeChangedHandler {
        void onPageSizeChanged(int pageSize);
    }
}
