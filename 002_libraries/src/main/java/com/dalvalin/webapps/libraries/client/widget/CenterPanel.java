/*
 * Center area of a CollapsibleSplitLayoutPanel that holds the main content and two arrow images
 * for collapsing side widgets. addEast and addWest insert a side widget into the given split
 * panel, show the matching arrow and attach a click handler that toggles that widget. While the
 * widget is attached, a click records its width and hides it. While it is detached, a click
 * inserts it again at that width. The arrow image is swapped on each toggle.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.LayoutPanel;
import com.google.gwt.user.client.ui.Widget;

public class CenterPanel extends Composite {

    interface CenterPanelUiBinder extends UiBinder<Widget, CenterPanel> {
    }

    private static CenterPanelUiBinder uiBinder = GWT
            .create(CenterPanelUiBinder.class);

    @UiField
    LayoutPanel panel;

    @UiField
    Image leftArrow;
    @UiField
    Image rightArrow;
    /**
     * Registration of the current west toggle, kept so a later addWest can drop it.
     */
    private HandlerRegistration rightArrowHandler;
    
    public CenterPanel() {
        initWidget(uiBinder.createAndBindUi(this));
    }
   
    public void addWidget(IsWidget widget){
        panel.add(widget);
    }

    public void addEast(final CollapsibleSplitLayoutPanel collapsibleSplitLayoutPanel,final  Widget widget,
            double size) {
        leftArrow.setVisible(true);
        // With a parent, the side widget goes before this panel, so the center stays last in the
        // dock; with no parent it is simply appended.
        collapsibleSplitLayoutPanel.insertEast(widget, size, getParent() == null ? null : this);
        leftArrow.addClickHandler(new ClickHandler() {
            
            private int sizeWidget = 0;
            @Override
            public void onClick(ClickEvent event) {
                if(widget.getParent() != null){
                    // The width must be read before hiding, because a detached widget reports an
                    // offset width of 0, and that 0 would become the size on reinsert.
                    sizeWidget = widget.getOffsetWidth();
                    collapsibleSplitLayoutPanel.hideSideWidget(widget);
                    leftArrow.setResource(ClientFactory.getStyleResources().arrowRightLeftFacing());
                }else{
                    collapsibleSplitLayoutPanel.insertEast(widget, sizeWidget, CenterPanel.this);
                    leftArrow.setResource(ClientFactory.getStyleResources().arrowRightRightFacing());
                }
            }
        });
       
    }

    public void addWest(final CollapsibleSplitLayoutPanel collapsibleSplitLayoutPanel, final Widget widget,
            double size) {
        rightArrow.setVisible(true);
        collapsibleSplitLayoutPanel.insertWest(widget, size, getParent() == null ? null : this);
        // Dropping the earlier registration leaves one toggle handler on rightArrow even when
        // addWest is called again.
        if(rightArrowHandler!= null){
            rightArrowHandler.removeHandler();
        }
        rightArrowHandler = rightArrow.addClickHandler(new ClickHandler() {
            
            private int sizeWidget = 0;
            @Override
            public void onClick(ClickEvent event) {
                if(widget.getParent() != null){
                    sizeWidget = widget.getOffsetWidth();
                    collapsibleSplitLayoutPanel.hideSideWidget(widget);
                    rightArrow.setResource(ClientFactory.getStyleResources().arrowLeftRightFacing());
                }else{         
                    collapsibleSplitLayoutPanel.insertWest(widget, sizeWidget, CenterPanel.this);
                    rightArrow.setResource(ClientFactory.getStyleResources().arrowLeftLeftFacing());
                }
            }
        });       
    }
}
