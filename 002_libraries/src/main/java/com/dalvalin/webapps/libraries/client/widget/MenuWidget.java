/*
 * Wraps any widget so a click on it toggles a PopUpMenu placed to the right of or below the
 * widget, offset by margin. Placement runs in a position callback that sees the popup's measured
 * size, then pulls the popup back inside the window's visible area. A window resize re-places an
 * open menu. Detaching closes the menu and drops the resize listener.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

/**
 * Wrap a widget so that, when it is clicked, a menu appears.
 */
public class MenuWidget<T extends Widget> extends Composite implements ResizeHandler {

	T widget;
	private Util.TYPE displayPosition = Util.TYPE.below;
	private int margin = 5;
	private PopUpMenu popupMenu;
	private HandlerRegistration resizeRegistration;

	public MenuWidget(T widget) {
		initWidget(widget);
		this.widget = widget;

		// Sinks the click event on the wrapped widget, so a DOM click handler fires even on
		// widgets that do not sink clicks themselves.
		widget.sinkEvents(Event.ONCLICK);
		widget.addDomHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				showPopup(!popupMenu.isShowing());
			}
		}, ClickEvent.getType());

		widget.getElement().getStyle().setCursor(Style.Cursor.POINTER);

		popupMenu = new PopUpMenu();
		// a click on the widget toggles the menu: it must not auto-hide it first
		popupMenu.addAutoHidePartner(widget.getElement());
	}

	private void showPopup(boolean show) {
		if (show) {
			popupMenu.setPopupPositionAndShow(new PopupPanel.PositionCallback() {

				@Override
				public void setPosition(int offsetWidth, int offsetHeight) {
					int positionLeft = widget.getAbsoluteLeft();
					int positionTop = widget.getAbsoluteTop();
					int width = widget.getOffsetWidth();
					int height = widget.getOffsetHeight();

					// Any other display type leaves the popup at the widget's own top-left corner.
					switch (displayPosition) {
					case right:
						positionLeft = positionLeft + width + margin;
						break;
					case below:
						positionTop = positionTop + height + margin;
						break;
					}

					// Clamps the popup into the client area. With a window height of 800, a popup
					// height of 200 and a computed top of 700, 700 + 200 > 800, so top becomes
					// 600.
					if (positionTop + offsetHeight > Window.getClientHeight()) {
						positionTop = Window.getClientHeight() - offsetHeight;
					}

					if (positionLeft + offsetWidth > Window.getClientWidth()) {
						positionLeft = Window.getClientWidth() - offsetWidth;
					}

					popupMenu.setPopupPosition(positionLeft, positionTop);
				}
			});
		} else {
			popupMenu.hide();
		}
	}

	public PopUpMenu getPopupMenu() {
		return popupMenu;
	}

	@Override
	public void onResize(ResizeEvent event) {
		// An open menu is positioned again from scratch; a closed menu stays closed.
		showPopup(popupMenu.isShowing());
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		resizeRegistration = Window.addResizeHandler(this);
	}

	@Override
	protected void onUnload() {
		// Closes the menu before detaching, so the popup does not float without its anchor widget.
		showPopup(false);
		resizeRegistration.removeHandler();
		super.onUnload();
	}

	public void closeMenu() {
		showPopup(false);
	}

	public void setDisplayPosition(Util.TYPE displayPosition) {
		this.displayPosition = displayPosition;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}
}
