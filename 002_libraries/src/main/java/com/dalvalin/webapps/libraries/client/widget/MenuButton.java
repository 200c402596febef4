/*
 * Button that toggles a popup holding a panel of menu items, shown just to the right of the
 * button. The constructor moves the UiBinder menuPanel out of the template and into OptionsPopup,
 * so every addMenuItem call fills the popup. While attached, the widget listens to window resizes
 * and re-places an open popup. Detaching hides the popup and removes that listener.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class MenuButton extends Composite implements ResizeHandler {

	private static MenuButtonUiBinder uiBinder = GWT.create(MenuButtonUiBinder.class);

	interface MenuButtonUiBinder extends UiBinder<Widget, MenuButton> {
	}

	@UiField
	IconButton button;
	@UiField
	HTMLPanel menuPanel;

	private OptionsPopup optionsPopup;
	private HandlerRegistration resizeRegistration;

	public MenuButton() {
		initWidget(uiBinder.createAndBindUi(this));

		optionsPopup = new OptionsPopup();
		// Hides the popup at start; it opens only after a button click.
		showPopup(false);

		button.getElement().getStyle().setPadding(2, Style.Unit.PX);
	}

	private void showPopup(boolean show) {
		if (show) {
			optionsPopup.show();
			// Shows the popup before positioning it; the left edge is the button's right edge plus
			// a 5px gap, level with the button's top.
			optionsPopup.setPopupPosition(button.getAbsoluteLeft() + button.getOffsetWidth() + 5, button.getAbsoluteTop());
		} else {
			optionsPopup.hide();
		}
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	public void setButtonResource(ImageResource imageResource) {
		button.setResource(imageResource);
	}

	/**
	 * Passing the current state means an open popup is shown again at the button's new position,
	 * and a closed one stays hidden.
	 */
	@Override
	public void onResize(ResizeEvent event) {
		showPopup(optionsPopup.isShowing());
	}

	public void setTooltip(String tooltip) {
		button.setTooltip(tooltip);
	}

	protected class OptionsPopup extends PopupPanel {

		public OptionsPopup() {
			super(false);
			removeStyleName("gwt-PopupPanel");
			addStyleName("simplePopupPanel");

			// menuPanel was bound inside this composite's template, so it is detached there before
			// being added to the popup.
			menuPanel.removeFromParent();
			add(menuPanel);
		}
	}

	public void addMenuItem(Widget menuItem) {
		menuPanel.add(menuItem);
	}

	public void addMenuItem(String label, ClickHandler handler) {
		Label menuLabel = new Label(label);
		menuLabel.addStyleName("menuItem");
		menuLabel.addClickHandler(handler);
		menuPanel.add(menuLabel);
	}

	public IconButton getButton() {
		return button;
	}

	/**
	 * Returns a new list that snapshots the panel's children in their display order.
	 */
	public List<Widget> getMenuItems() {
		List<Widget> widgets = new ArrayList<Widget>();
		for (int index = 0; index < menuPanel.getWidgetCount(); index++) {
			widgets.add(menuPanel.getWidget(index));
		}
		return widgets;
	}

	@UiHandler("button")
	void displayMenu(ClickEvent event) {
		// Toggles: a click opens the popup when it is hidden and closes it when it is shown.
		showPopup(!optionsPopup.isShowing());
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		resizeRegistration = Window.addResizeHandler(this);
	}

	@Override
	protected void onUnload() {
		// Hides the popup first, so it does not stay on screen after the button is gone. onLoad
		// must have set resizeRegistration before this runs.
		showPopup(false);
		resizeRegistration.removeHandler();
		super.onUnload();
	}

	public void closeMenu() {
		showPopup(false);
	}
}
