/*
 * Builds a pop-up menu on the arrowed popup panel. Each item is a label, an icon label, a sub-menu
 * panel, a divider or an arbitrary widget, added in call order. Every item click handler hides the
 * menu first and then runs its listener. getInstance creates one shared instance lazily, and items
 * stay in it until clearItems removes them. The content area scrolls vertically, and its maximum
 * height follows the window, refreshed on each resize.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

public class ArrowedPopUpMenu extends ArrowedWidgetPopupPanel implements HasMenuItems {

	private static ArrowedPopUpMenu instance = null;

	/**
	 * Style given to plain text items by the two-argument addMenuItem. Changing it through
	 * setMenuItemStyle affects only items added afterwards.
	 */
	private String menuItemStyle = "menuItem";

	/**
	 * Constructor of ArrowedPopUpMenu.
	 */
	public ArrowedPopUpMenu() {
		super();
		// Auto-hide closes the menu when the user clicks outside it.
		this.setAutoHideEnabled(true);
		arrowedWidget.content.addStyleName("scrollVertical");
		// Sets the first height limit; onResize keeps it current afterwards.
		updateHeight();
	}

	/**
	 * Get single (one) instance of ArrowedPopUpMenu.
	 * 
	 * @return single (one) instance of ArrowedPopUpMenu
	 */
	public static ArrowedPopUpMenu getInstance() {

		if (instance == null) {
			instance = new ArrowedPopUpMenu();
		}
		return instance;
	}

	public void addWidget(Widget widget) {
		this.add(widget);
	}

	@Override
	public void addMenuItem(final PopUpMenu.IPopupMenuEventListener listener,
			final String menuItemName, ImageResource image,
			final boolean enabled) {
		
		IconLabel menuItem = new IconLabel(image,menuItemName);
		menuItem.addStyleName("menuItem");
		// A disabled item still takes clicks: the click hides the menu but skips the listener.
		if (!enabled) {
			menuItem.addStyleName("disabled");
		}
		
		menuItem.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hide();
				if (enabled) {
					listener.execute();
				}
			}
		});

		this.add(menuItem);
	}

	@Override
	public void addMenuItem(final PopUpMenu.IPopupMenuEventListener listener,
			final String menuItemName, String styleName) {
		
		Label menuItem = new Label(menuItemName);
		
		menuItem.addStyleName(styleName);

		menuItem.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hide();
				listener.execute();
			}
		});

		this.add(menuItem);
	}

	@Override
	public void addMenuItem(final PopUpMenu.IPopupMenuEventListener listener,
			final String menuItemName) {
		
		addMenuItem(listener, menuItemName, menuItemStyle);
		
	}
	
	public void setMenuItemStyle(String styleName){
		menuItemStyle = styleName;
	}

	@Override
	public void addMenuItem(final PopUpMenu.IPopupMenuEventListener listener,
			Widget menuItem) {

		// The widget gets the menuItem style first. The click is attached with addDomHandler
		// because an arbitrary Widget need not offer addClickHandler.
		this.addMenuItem(menuItem);
		menuItem.addDomHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hide();
				listener.execute();
			}
		}, ClickEvent.getType());
	}
	

	public void addMenuItem(Widget menuItem){
		menuItem.addStyleName("menuItem");
		this.add(menuItem);
	}

	/**
	 * Clear all menu items.
	 */
	public void clearItems() {
		super.clear();
	}

	@Override
	public void addMenuItem(final EventBus eventBus, final GwtEvent event,
			final String menuItemName, final ImageResource image,
			boolean enabled) {
		// Wraps the event in a listener, so a click fires it on the given bus. This reuses the
		// icon item path, including its disabled handling.
		addMenuItem(new PopUpMenu.IPopupMenuEventListener() {
			@Override
			public void execute() {
				eventBus.fireEvent(event);
			}
		}, menuItemName, image, enabled);
	}

	/**
	 * @param title
	 * @return the added menu panel
	 */
	public MenuIconLabel addMenuPanel(String title) {
		MenuIconLabel menuPanel = new MenuIconLabel();
		menuPanel.setText(title);
		// The sub-menu is set to open on the right. Unlike the image variant below, this one is
		// not given the menuItem style.
		menuPanel.setDisplayPosition(Util.TYPE.right);
		this.add(menuPanel);
		return menuPanel;
	}
	
	/** 
	 * @param title
	 * @param image
	 * @return the added menu panel
	 */
	public MenuIconLabel addMenuPanel(String title, ImageResource image) {
		MenuIconLabel menuPanel = new MenuIconLabel();
		menuPanel.setText(title);
		menuPanel.setImage(image);
		menuPanel.setDisplayPosition(Util.TYPE.right);
		menuPanel.addStyleName("menuItem");
		this.add(menuPanel);
		return menuPanel;
	}
	
	public void addMenuDivider(){
		SimplePanel panel = new SimplePanel();
		panel.addStyleName("menuDivider");
		this.add(panel);
	}
	
	public void updateHeight(){
		// Keeps the menu 20 pixels shorter than the window: a window 800 pixels high gives a
		// maximum of 780px, and longer menus scroll.
		arrowedWidget.content.getElement().getStyle().setProperty("maxHeight", (Window.getClientHeight()-20)+"px");
	}
	
	@Override
	public void onResize(ResizeEvent event){
		updateHeight();
		super.onResize(event);
	}
	
}
