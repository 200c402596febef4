/*
 * Checks that BasePopup shows its title and content, closes from its close button, and moves with
 * its title bar only after setDraggingEnabled(true).
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;

public class BasePopupTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	public void testShowsTitleAndContentAndClosesFromItsButton() {
		BasePopup popup = new BasePopup();
		popup.setTitleText("Settings");
		Label content = new Label("Some content");
		popup.setContent(content);
		popup.center();
		assertTrue(popup.isShowing());
		assertTrue(content.isAttached());
		assertTrue(popup.getElement().getInnerText().contains("Settings"));

		popup.getClose().getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
		assertFalse(popup.isShowing());
	}

	public void testTitleBarDragsThePopupOnceDraggingIsEnabled() {
		BasePopup popup = new BasePopup();
		popup.setTitleText("Layers");
		popup.setPopupPosition(100, 100);
		popup.show();
		// Dragging is off by default, so the popup stays at its initial left of 100.
		drag(popup, 30, 20);
		assertEquals(100, popup.getPopupLeft());

		popup.setDraggingEnabled(true);
		drag(popup, 30, 20);
		// A drag of 30 by 20 from 100,100 lands the popup at 130,120.
		assertEquals(130, popup.getPopupLeft());
		assertEquals(120, popup.getPopupTop());
		// a resize of the window leaves a popup placed by hand where it is
		popup.onResize(null);
		assertEquals(130, popup.getPopupLeft());
		popup.hide();
	}

	private static void drag(BasePopup popup, int x, int y) {
		Document document = Document.get();
		// The press lands on the title bar, while the move and release go to the body, since the
		// pointer can leave the title during a drag.
		popup.titlePanel.getElement().dispatchEvent(document.createMouseDownEvent(0, 0, 0, 10, 10, false, false, false, false, NativeEvent.BUTTON_LEFT));
		document.getBody().dispatchEvent(document.createMouseMoveEvent(0, 0, 0, 10 + x, 10 + y, false, false, false, false, NativeEvent.BUTTON_LEFT));
		document.getBody().dispatchEvent(document.createMouseUpEvent(0, 0, 0, 10 + x, 10 + y, false, false, false, false, NativeEvent.BUTTON_LEFT));
	}
}
