/*
 * Contract for widgets that take PopUpMenu entries: an entry is a widget or a name, optionally
 * with a style name or with an image and enabled flag, tied to a listener; the last overload ties
 * the entry to an EventBus and a GwtEvent instead of a listener.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

public interface HasMenuItems {

    void addMenuItem(PopUpMenu.IPopupMenuEventListener listener, Widget menuItem);
    void addMenuItem(PopUpMenu.IPopupMenuEventListener listener, String menuItemName);

    void addMenuItem(PopUpMenu.IPopupMenuEventListener listener, String menuItemName, String styleName);

    void addMenuItem(PopUpMenu.IPopupMenuEventListener listener, String menuItemName, ImageResource imageResource, boolean enabled);

    void addMenuItem( EventBus eventBus, GwtEvent event, String menuItemName, ImageResource imageResource, boolean enabled);

}
