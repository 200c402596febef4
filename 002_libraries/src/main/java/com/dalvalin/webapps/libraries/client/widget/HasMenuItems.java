package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

public interface HasMenuItems {

    void addMenuItem(PopUpMenu.IPopupMenuEventListener listener, Widget text);
    void addMenuItem(PopUpMenu.IPopupMenuEventListener listener, String text);

    void addMenuItem(PopUpMenu.IPopupMenuEventListener listener, String text, String url);

    void addMenuItem(PopUpMenu.IPopupMenuEventListener listener, String text, ImageResource imageResource, boolean replaceCurrent);

    void addMenuItem( EventBus eventBus, GwtEvent event, String s, ImageResource imageResource, boolean replaceCurrent);

}
