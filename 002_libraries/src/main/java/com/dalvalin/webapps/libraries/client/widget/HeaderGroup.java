/*
 * Each added label gets a click handler that marks every label unselected and then the clicked one
 * selected.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.StackLayoutPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Use HeaderGroup to maintain styling of a group of HeaderLabels.
 */
public class HeaderGroup {

    private List<HeaderLabel> headers = new ArrayList<HeaderLabel>();


    public void addHeader(final HeaderLabel header){
        headers.add(header);
        header.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent clickEvent) {
                setSelected(header);
            }
        });
    }

    /**
     * Clears every label in the group before marking the given one, so it ends up the only
     * selected label in the group.
     */
    public void setSelected(HeaderLabel headerLabel){
        for (HeaderLabel h : headers)
            h.setSelected(false);
        headerLabel.setSelected(true);
    }

    /**
     * The index counts labels in the order they were added, not stack positions.
     */
    public void setSelected(int index){
        setSelected( headers.get(index));
    }

    /**
     * Only HeaderLabel headers join, so indices can differ from the stack: for headers
     * [HeaderLabel, Label, HeaderLabel], group index 1 is stack index 2. With no visible panel
     * (index -1) or a visible header that is not a HeaderLabel, no label is marked.
     */
    public static HeaderGroup initialiseHeaderGroup(StackLayoutPanel stackLayoutPanel){
        HeaderGroup headerGroup = new HeaderGroup();
        for ( int i = 0 ; i < stackLayoutPanel.getWidgetCount() ; i++ ){
            Widget header = stackLayoutPanel.getHeaderWidget( i );
            if (header instanceof HeaderLabel) {
                headerGroup.addHeader((HeaderLabel) header);
            }
        }
        int visibleIndex = stackLayoutPanel.getVisibleIndex();
        Widget visibleHeader = visibleIndex >= 0 ? stackLayoutPanel.getHeaderWidget(visibleIndex) : null;
        if (visibleHeader instanceof HeaderLabel) {
            headerGroup.setSelected((HeaderLabel) visibleHeader);
        }
        return headerGroup;
    }

}
