/*
 * BasePopup whose content is a vertical list of clickable IconLabel items and divider panels,
 * built up and cleared by subclasses.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.SimplePanel;

public class MenuBasePopup extends BasePopup {

	private FlowPanel menuItems = new FlowPanel();

	public MenuBasePopup() {
		setContent(menuItems);
	}

	/**
	 * The listener runs on each click. Nothing here hides the popup, so a subclass or the listener
	 * has to do that if it is needed.
	 */
	protected void addMenuItem(final PopUpMenu.IPopupMenuEventListener listener, IconLabel iconLabel) {
		iconLabel.addStyleName("menuItem");
		menuItems.add(iconLabel);
		iconLabel.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent clickEvent) {
				listener.execute();

			}
		});
	}

	protected void addMenuDivider() {
		SimplePanel divider = new SimplePanel();
		divider.addStyleName("menuDivider");
		menuItems.add(divider);
	}

	protected void clearMenuItems() {
		menuItems.clear();
	}

}
