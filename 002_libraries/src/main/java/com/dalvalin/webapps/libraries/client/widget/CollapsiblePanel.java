/*
 * Wraps a SplitLayoutPanel from a UiBinder template so side widgets can be declared in markup.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.SplitLayoutPanel;
import com.google.gwt.user.client.ui.Widget;

public class CollapsiblePanel extends Composite {

    interface CollapsiblePanelUiBinder extends UiBinder<Widget, CollapsiblePanel> {
    }

    private static CollapsiblePanelUiBinder uiBinder = GWT
            .create(CollapsiblePanelUiBinder.class);

    @UiField
    SplitLayoutPanel panel;
    
    public CollapsiblePanel() {
        initWidget(uiBinder.createAndBindUi(this));
    }
    
    @UiChild(tagname="east")
    public void addEast(Widget widget, double size){
        panel.addEast(widget, size);
    }
}
