/*
 * Split panel whose center is an internal CenterPanel: add puts widgets inside it, and addEast and
 * addWest hand side widgets to it so its arrows can collapse them.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.ui.SplitLayoutPanel;
import com.google.gwt.user.client.ui.Widget;

public class CollapsibleSplitLayoutPanel extends SplitLayoutPanel{
    
    CenterPanel centerPanel = new CenterPanel();
    
    public void addEast(Widget widget, double size){
        centerPanel.addEast(this,widget,size);
    }

    public void addWest(Widget widget, double size){
        centerPanel.addWest(this,widget,size);
    }
    
    @Override
    public void add(Widget widget) {
        centerPanel.addWidget(widget);
        super.add(centerPanel);
    }

    @Override
    public boolean remove(Widget widget) {
        if(widget != getCenter()){
        }        
        return super.remove(widget);
    }
    
    /**
     * The center is taken out and added back after the side widget is removed, which keeps it as
     * the last child, as the dock layout requires of its center widget.
     */
    public void hideSideWidget(Widget widget){
        Widget center = getCenter();
        remove(center);
        remove(widget);
        super.add(center);
    }
}
