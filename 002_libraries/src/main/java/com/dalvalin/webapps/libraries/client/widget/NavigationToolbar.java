/*
 * Pages through a list of items using two arrow images added to the given panel. Clicking an arrow
 * moves index by one page, fires a ShowRangeEvent for the range index to index + pageSize on the
 * supplied handler source, then redraws both arrows. The caller-owned loading flag blocks clicks
 * while true. The index, page size and max count setters redraw the arrows at once, so they always
 * match the current state.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.HasShowRangeHandlers;
import com.google.gwt.event.logical.shared.ShowRangeEvent;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Panel;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;

public class NavigationToolbar {

    StyleResources styleResources = GWT.create(StyleResources.class);
    private int index = 0;
    private Image leftNavigationImage;
    private Image rightNavigationImage;
    private int pageSize;
    private int maxCount;
    private boolean loading = false;

    /**
     * The arrows are drawn once here, so they show the right state before any click.
     */
    public NavigationToolbar(final Panel toolbar,
            final int pagesize,
            final int maxcount,
            final HasShowRangeHandlers<Integer> showRangeHandler) {
        this.index = 0;
        this.pageSize = pagesize;
        this.maxCount = maxcount;
        leftNavigationImage = new Image();
        rightNavigationImage = new Image();

        leftNavigationImage.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Back is refused on the first page or while loading; for example, index 20 with
                // pageSize 10 becomes 10 and fires the range 10 to 20.
                if (isBackEnabled() && !loading) {
                    index -= pageSize;
                    ShowRangeEvent.fire(showRangeHandler, index, index + pageSize);
                    updateNavigation();
                }
            }
        });

        rightNavigationImage.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // With maxCount 25 and pageSize 10, clicks move index 0 to 10 to 20; the last
                // fired range is 20 to 30, since the end is not clamped to maxCount.
                if (isForwardEnabled() && !loading) {
                    index += pageSize;
                    ShowRangeEvent.fire(showRangeHandler, index, index + pageSize);
                    updateNavigation();
                }
            }
        });

        toolbar.add(leftNavigationImage);
        toolbar.add(rightNavigationImage);
        updateNavigation();
    }

    private void updateNavigation() {
        boolean leftVisible = isBackEnabled();
        boolean rightVisible = isForwardEnabled();

        // An unusable arrow stays visible but gets the disabled image and loses the pointer style.
        leftNavigationImage.setResource(leftVisible ? styleResources.arrowBack() : styleResources.arrowBackDisabled());
        if (leftVisible) {
            leftNavigationImage.addStyleName(styleResources.style().pointer());
        } else {
            leftNavigationImage.removeStyleName(styleResources.style().pointer());
        }
        rightNavigationImage.setResource(rightVisible ? styleResources.arrowForward() : styleResources.arrowForwardDisabled());
        if (rightVisible) {
            rightNavigationImage.addStyleName(styleResources.style().pointer());
        } else {
            rightNavigationImage.removeStyleName(styleResources.style().pointer());
        }

        leftNavigationImage.getElement().getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
        rightNavigationImage.getElement().getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
    }

    private boolean isBackEnabled() {
        return index != 0;
    }

    private boolean isForwardEnabled() {
        // Forward is usable while the next page would start below maxCount.
        return index + pageSize < maxCount;
    }

    /**
     * Clicks never change this flag, so the caller must set it to true while a page loads and back
     * to false when done.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIndex(int index) {
        this.index = index;
        updateNavigation();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        updateNavigation();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        updateNavigation();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getIndex() {
        return index;
    }
}
