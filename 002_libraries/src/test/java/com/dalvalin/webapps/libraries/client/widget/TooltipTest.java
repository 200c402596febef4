/*
 * GWT tests of Tooltip. One checks that a registered tooltip follows mouseover and mouseout on its
 * widget and stops once its registration is removed. The other checks that display moves the
 * tooltip to the opposite side when the asked side would leave the window. flips places a 20-pixel
 * anchor, displays the tip, and checks both the popup position and the side class on the tipsy
 * element.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.dalvalin.webapps.libraries.client.widget.util.Util.TYPE;
import com.google.gwt.dom.client.Document;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

public class TooltipTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	@Override
	protected void gwtTearDown() {
		// Clearing the root panel after each test removes the labels and anchors added to the
		// page.
		RootPanel.get().clear();
	}

	private static void hover(Widget widget, boolean in) {
		Document document = Document.get();
		widget.getElement().dispatchEvent(in ? document.createMouseOverEvent(0, 0, 0, 0, 0, false, false, false, false, 0, null)
				: document.createMouseOutEvent(0, 0, 0, 0, 0, false, false, false, false, 0, null));
	}

	public void testShowsWhileTheMouseIsOverTheWidget() {
		Label field = new Label("Name");
		RootPanel.get().add(field, 300, 200);
		Tooltip tooltip = Tooltip.getTooltip();
		HandlerRegistration registration = tooltip.registerTooltip(field, "Your full name", TYPE.right);

		hover(field, true);
		assertTrue(tooltip.isShowing());
		assertEquals("Your full name", tooltip.tooltipText.getText());
		hover(field, false);
		assertFalse(tooltip.isShowing());

		registration.removeHandler();
		hover(field, true);
		assertFalse(tooltip.isShowing());
	}

	public void testTakesTheOtherSideWhenTheAskedOneLeavesTheWindow() {
		int width = Window.getClientWidth(), height = Window.getClientHeight();
		Tooltip tooltip = new Tooltip();
		// in a browser a tooltip is as wide as its text; HtmlUnit would give it the width of the window
		tooltip.setWidth(100);
		// An anchor at x=5 asking for the left would need the 100-pixel tip to start at x=-95, so
		// it goes right; the other three cases flip the same way near the right, top and bottom
		// edges.
		flips(tooltip, 5, 300, TYPE.left, TYPE.right, tooltip.style.right());
		flips(tooltip, width - 25, 300, TYPE.right, TYPE.left, tooltip.style.left());
		flips(tooltip, 600, 2, TYPE.top, TYPE.below, tooltip.style.below());
		flips(tooltip, 600, height - 15, TYPE.below, TYPE.top, tooltip.style.above());
	}

	private void flips(Tooltip tooltip, int left, int top, TYPE asked, TYPE taken, String sideClass) {
		Label anchor = new Label("anchor");
		anchor.setPixelSize(20, 20);
		RootPanel.get().add(anchor, left, top);
		tooltip.display("Tip", anchor, asked);

		String side = asked + " -> " + taken;
		// Each case checks that the tip clears the 20-pixel anchor: for right, its left edge is at
		// or past left + 20; for left, its right edge (left + 100) is at or before the anchor's
		// left.
		switch (taken) {
		case right:
			assertTrue(side, tooltip.getPopupLeft() >= left + 20);
			break;
		case left:
			assertTrue(side, tooltip.getPopupLeft() + 100 <= left);
			break;
		case below:
			assertTrue(side, tooltip.getPopupTop() >= top + 20);
			break;
		case top:
			assertTrue(side, tooltip.getPopupTop() < top);
			break;
		}
		assertTrue(side, tooltip.tipsy.hasClassName(sideClass));
		tooltip.hide();
	}
}
