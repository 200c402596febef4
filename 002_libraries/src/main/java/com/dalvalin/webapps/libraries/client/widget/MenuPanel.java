/*
 * Clickable IconAnchor that drops a popup of menu items below itself and highlights its frame
 * while the popup is open. The UiBinder menuContent panel moves into OptionsPopup in the
 * constructor. The HasWidgets methods delegate to it, so children added by code or by a template
 * land in the popup. Each item added with a listener closes the menu before running that listener.
 * While attached, a window resize re-places an open popup.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

public class MenuPanel extends Composite implements ResizeHandler, HasWidgets {

	private static MenuPanelUiBinder uiBinder = GWT.create(MenuPanelUiBinder.class);

	interface MenuPanelUiBinder extends UiBinder<Widget, MenuPanel> {
	}

	@UiField
	Style style;
	@UiField
	FlowPanel menuContent;
	@UiField
	IconAnchor menuImage;
	@UiField
	FlowPanel frame;

	private OptionsPopup optionsPopup;
	private HandlerRegistration resizeRegistration;

	public MenuPanel() {
		initWidget(uiBinder.createAndBindUi(this));

		optionsPopup = new OptionsPopup();
		// Starts closed, without the highlight style.
		hidePopup(true);
	}

	private void hidePopup(boolean hide) {
		if (hide) {
			frame.removeStyleName(style.menuHighlighted());
			optionsPopup.hide();
		} else {
			frame.addStyleName(style.menuHighlighted());
			optionsPopup.show();
			// Places the popup's top-left corner at the anchor's bottom-left corner.
			optionsPopup.setPopupPosition(menuImage.getAbsoluteLeft(), menuImage.getAbsoluteTop() + menuImage.getOffsetHeight());
		}
	}

	protected class OptionsPopup extends PopupPanel {

		public OptionsPopup() {
			super(false);
			removeStyleName("gwt-PopupPanel");
			addStyleName(style.popup());

			// Detaches menuContent from the template so the popup can own it.
			menuContent.removeFromParent();
			add(menuContent);
		}
	}

	public void addMenuItem(final PopUpMenu.IPopupMenuEventListener listener, String menuItemName, ImageResource image,
			boolean enabled) {
		if (image != null) {
			// With an image the item is an IconLabel; without one, a plain Label holding the name.
			addMenuItem(listener, new IconLabel(image, menuItemName));
		} else {
			addMenuItem(listener, new Label(menuItemName));
		}
	}

	public void addMenuItem(final PopUpMenu.IPopupMenuEventListener listener, String menuItemName) {
		addMenuItem(listener, menuItemName, null, true);
	}

	/**
	 * Add a widget as a menu item; clicking it closes the menu and runs the
	 * listener.
	 * 
	 * @param listener
	 * @param menuItem
	 */
	public void addMenuItem(final PopUpMenu.IPopupMenuEventListener listener, final Widget menuItem) {
		menuItem.addStyleName("menuItem");
		// A DOM click handler is used because any Widget may be passed, and it need not expose
		// addClickHandler.
		menuItem.addDomHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Closes the menu before running the listener, so the listener sees the menu
				// already hidden.
				hidePopup(true);
				listener.execute();
			}
		}, ClickEvent.getType());
		add(menuItem);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		resizeRegistration = Window.addResizeHandler(this);
	}

	@Override
	protected void onUnload() {
		super.onUnload();
		// resizeRegistration comes from onLoad, so this expects the widget to have been attached
		// first.
		resizeRegistration.removeHandler();
		hidePopup(true);
	}

	public void setText(String text) {
		menuImage.setText(text);
	}

	public void setImage(ImageResource image) {
		menuImage.setResource(image);
	}

	public void setTooltip(String tooltip) {
		menuImage.setTooltip(tooltip);
	}

	/**
	 * Style names given to this widget go to the anchor instead of the composite root.
	 */
	@Override
	public void addStyleName(String style) {
		menuImage.addStyleName(style);
	}

	public interface Style extends CssResource {
		String popup();

		String menuHighlighted();

		String menuDivider();
	}

	@UiHandler("menuImage")
	void showMenu(ClickEvent event) {
		// Passing isShowing closes an open popup and opens a closed one.
		hidePopup(optionsPopup.isShowing());

		// Hides the shared tooltip, so it does not stay over the opened menu.
		Tooltip.getTooltip().hide();
	}

	@Override
	public void onResize(ResizeEvent event) {
		// The negated state makes an open popup call hidePopup(false), which shows it again at the
		// anchor's new position; a closed popup is hidden again.
		hidePopup(!optionsPopup.isShowing());
	}

	/**
	 * Adds to the popup's content panel, not to the visible frame.
	 */
	@Override
	public void add(Widget w) {
		menuContent.add(w);
	}

	@Override
	public void clear() {
		menuContent.clear();
	}

	@Override
	public Iterator<Widget> iterator() {
		return menuContent.iterator();
	}

	@Override
	public boolean remove(Widget w) {
		return menuContent.remove(w);
	}

	public void addMenuDivider() {
		SimplePanel divider = new SimplePanel();
		divider.addStyleName(style.menuDivider());
		add(divider);
	}
}
