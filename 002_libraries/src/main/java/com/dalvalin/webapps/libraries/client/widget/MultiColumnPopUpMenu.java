package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The class displaying a popup menu, with support for multiple column rendering
 *
 */
public class MultiColumnPopUpMenu extends WidgetPopupPanel {
    /**
     * This interface defines the signature called when a {@link MultiColumnPopUpMenu} item is clicked
     */
    public interface IPopupMenuEventListener {
        void execute();
    }

    private UnOrderedList panel;
    /**
     * Default of 10 rows per column, so up to 40 items fit before the column count stops growing.
     */
    private int maxItems = 10;

    public MultiColumnPopUpMenu() {
        // Drops the default GWT popup class so that only the menu classes below style this popup.
        removeStyleName("gwt-PopupPanel");
        panel = new UnOrderedList();
        add(panel);
        // Applied once here so that an empty menu already carries the base "floatList popupMenu"
        // classes.
        checkCssRule();
        setAutoHideEnabled(true);
    }

    /**
     * Set the maximum numbers of rows before adding a new column
     *
     * @param maxItems
     *            the maximum number of rows
     */
    public void setMaxItems(int maxItems) {
        // The column class is not recomputed here; the new limit takes effect on the next add,
        // remove or clear.
        this.maxItems = maxItems;
    }

    /**
     * Add a new widget as a menu item
     *
     * @param listener
     *            the action to perform when the item is clicked
     * @param menuItem
     *            the widget to add to the menu
     */
    public void addMenuItem(final IPopupMenuEventListener listener, Widget menuItem) {
        menuItem.addStyleName("menuItem");
        menuItem.addDomHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // The menu is hidden before the action runs, so it stays closed even if the action
                // throws.
                hide();
                listener.execute();
            }
        }, ClickEvent.getType());
        panel.addListItem(menuItem);
        checkCssRule();
    }

    /**
     * Add a new item to this menu
     *
     * @param listener
     *            the action to perform when the item is clicked
     * @param menuItemName
     *            the name of the item
     * @param image
     *            the image showed with the menu item (can be null)
     * @param enabled
     *            indicate if the action is enabled
     */
    public void addMenuItem(final IPopupMenuEventListener listener, String menuItemName, ImageResource image, final boolean enabled) {
        IconLabel menuItem = new IconLabel(image, menuItemName);
        if (!enabled) {
            menuItem.addStyleName("disabled");
        }
        // A disabled item still gets a click handler. Clicking it closes the menu and runs
        // nothing.
        addMenuItem(enabled ? listener : new IPopupMenuEventListener() {
            @Override
            public void execute() {
            }
        }, menuItem);
    }

    /**
     * Add a new item to this menu (without icon)
     *
     * @param listener
     *            the action to perform when the item is clicked
     * @param menuItemName
     *            the name of the item
     */
    public void addMenuItem(final IPopupMenuEventListener listener, String menuItemName) {
        Label menuItem = new Label(menuItemName);
        addMenuItem(listener, menuItem);
    }

    /**
     * Add a new item to this menu
     *
     * @param eventBus
     *            the event bus where the event will be fired once the item is clicked
     * @param event
     *            the event to send when the item is clicked
     * @param menuItemName
     *            the text of the item
     * @param image
     *            the image showed with the menu item (can be null)
     * @param enabled
     *            indicate if the action is enabled
     */
    public void addMenuItem(final EventBus eventBus, final GwtEvent event, String menuItemName, ImageResource image, boolean enabled) {
        addMenuItem(new IPopupMenuEventListener() {
            @Override
            public void execute() {
                // The same event instance is fired again on every click of this item.
                eventBus.fireEvent(event);
            }
        }, menuItemName, image, enabled);
    }

    /**
     * setStyleName replaces all classes, so the previous column class is dropped before the new
     * one is added. With maxItems = 10: 1-10 items use one column, 11-20 "twoColumns", 21-30
     * "threeColumns", and 31 or more "fourColumns", which is the maximum.
     */
    private void checkCssRule() {
        int count = panel.getWidgetCount();
        panel.setStyleName("floatList");
        panel.addStyleName("popupMenu");
        if (count > maxItems) {
            if (count <= 2 * maxItems) {
                panel.addStyleName("twoColumns");
            } else if (count <= 3 * maxItems) {
                panel.addStyleName("threeColumns");
            } else {
                panel.addStyleName("fourColumns");
            }
        }
    }

    /**
     * Get the underlying widget corresponding to menu items
     *
     * @return a list of menu items
     */
    public List<Widget> getMenuItemWidgets() {
        List<Widget> widgets = new ArrayList<Widget>();
        for (ListItem item : panel.getListItems()) {
            // Assumes each list item holds its menu widget as its first child.
            widgets.add(item.getWidget(0));
        }
        return widgets;
    }

    /**
     * Remove a menu item
     *
     * @param menuItemToRemove
     *            the menu item widget to remove
     */
    public void removeMenuItemWidget(Widget menuItemToRemove) {
        panel.removeListItem(menuItemToRemove);
        checkCssRule();
    }

    /**
     * clear items
     */
    public void clearItems() {
        panel.clear();
        checkCssRule();
    }

    /**
     * The column class is not recomputed here; it is updated at the next add, remove or clear.
     */
    public void addMenuDivider() {
        SimplePanel divider = new SimplePanel();
        divider.addStyleName("menuDivider");
        panel.addListItem(divider);
    }
}
