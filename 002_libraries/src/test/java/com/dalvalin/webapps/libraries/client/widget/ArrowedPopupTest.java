/*
 * Checks that ArrowedPopup sits beside its anchor with the matching arrow, switches to the
 * opposite side when the asked side would leave the window, and hides on a mouse down outside it.
 * It also checks that Activity.close hides every kind of popup, unless a presenter has been set.
 * gwtTearDown closes the activity and clears the root panel, so popups and anchors left by one
 * test don't affect the next.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.dalvalin.webapps.libraries.client.widget.util.Activity;
import com.dalvalin.webapps.libraries.client.widget.util.Util.TYPE;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

public class ArrowedPopupTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	@Override
	protected void gwtTearDown() {
		Activity.close();
		RootPanel.get().clear();
	}

	public void testShowsBesideTheClickedWidgetWithItsArrowUntilAClickOutside() {
		final ArrowedPopup popup = new ArrowedPopup();
		final Label details = new Label("Details");
		final Button button = new Button("Info");
		// Anchoring to the right means the popup's left edge lies at or past the button's right
		// edge, with the arrowRight class on the arrow.
		button.addClickHandler(event -> popup.showAt(button, details, TYPE.right));
		RootPanel.get().add(button, 300, 200);

		button.click();
		assertTrue(details.isAttached());
		assertTrue(popup.getPopupLeft() >= button.getAbsoluteLeft() + button.getOffsetWidth());
		assertArrow(popup, popup.arrowedWidget.style.arrowRight());

		// A mouse down on the body at 5,5 falls outside the popup, which closes it.
		RootPanel.getBodyElement().dispatchEvent(Document.get().createMouseDownEvent(1, 0, 0, 5, 5, false, false, false, false, 1));
		assertFalse(popup.isShowing());

		// with no widget to point at: centred over a glass, without arrow
		popup.showAt(null, TYPE.right);
		assertTrue(popup.isShowing());
		assertTrue(popup.isGlassEnabled());
		assertEquals("none", popup.arrowedWidget.arrow.getStyle().getDisplay());
	}

	public void testTakesTheOtherSideWhenTheAskedOneLeavesTheWindow() {
		int width = Window.getClientWidth(), height = Window.getClientHeight();
		ArrowedWidget.Style style = new ArrowedPopup().arrowedWidget.style;
		// Each anchor sits close to a window edge so the asked side has no room: 5 px from the
		// left, 25 px from the right, 2 px from the top, 15 px from the bottom.
		flips(5, 300, TYPE.left, TYPE.right, style.arrowRight());
		flips(width - 25, 300, TYPE.right, TYPE.left, style.arrowLeft());
		flips(600, 2, TYPE.top, TYPE.below, style.arrowBottom());
		flips(600, height - 15, TYPE.below, TYPE.top, style.arrowTop());
	}

	/**
	 * Places a 20 by 20 anchor and shows a popup on the asked side. It then compares the popup's
	 * position with the anchor's edges to confirm the side actually taken, and checks the arrow
	 * class.
	 */
	private void flips(int left, int top, TYPE asked, TYPE taken, String arrowClass) {
		Label anchor = new Label("anchor");
		anchor.setPixelSize(20, 20);
		RootPanel.get().add(anchor, left, top);
		ArrowedPopup popup = new ArrowedPopup();
		popup.showAt(anchor, new Label("content"), asked);

		String side = asked + " -> " + taken;
		switch (taken) {
		case right:
			assertTrue(side, popup.getPopupLeft() >= left + 20);
			break;
		case left:
			assertTrue(side, popup.getPopupLeft() < left);
			break;
		case below:
			assertTrue(side, popup.getPopupTop() >= top + 20);
			break;
		case top:
			assertTrue(side, popup.getPopupTop() < top);
			break;
		}
		assertArrow(popup, arrowClass);
		popup.hide();
	}

	private static void assertArrow(ArrowedPopup popup, String arrowClass) {
		Element arrow = popup.arrowedWidget.arrow;
		// A visible arrow has display block; the no-anchor case above sets it to none.
		assertEquals("block", arrow.getStyle().getDisplay());
		assertTrue(arrow.hasClassName(arrowClass));
	}

	public void testPopupsHideWhenTheActivityCloses() {
		Label anchor = new Label("anchor");
		RootPanel.get().add(anchor, 300, 200);
		ArrowedPopup arrowed = ArrowedPopup.getInstance();
		arrowed.showAt(anchor, "<p>Help</p>", TYPE.below);
		BasePopup base = new BasePopup();
		base.center();
		GlassPanel glass = GlassPanel.getInstance();
		glass.center();
		NotificationPopup.getInstance().showError("Failed", "Try again");
		// Takes the BasePopup behind the notification from a helper in NotificationsTest.
		BasePopup notification = NotificationsTest.popupOf(NotificationPopup.getInstance());

		Activity.close();
		assertFalse(arrowed.isShowing());
		assertFalse(base.isShowing());
		assertFalse(glass.isShowing());
		assertFalse(notification.isShowing());

		// a popup with a presenter leaves its closing to the presenter
		final int[] asked = { 0 };
		// With a presenter set, Activity.close calls it once and leaves the popup showing, so the
		// test has to hide the popup itself.
		base.setPresenter(() -> asked[0]++);
		base.center();
		Activity.close();
		assertEquals(1, asked[0]);
		assertTrue(base.isShowing());
		base.hide();
	}
}
