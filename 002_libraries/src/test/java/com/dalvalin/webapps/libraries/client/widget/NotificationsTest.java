/*
 * GWT browser tests for feedback widgets. NotificationPopup shows HTML messages in a popup; a
 * success message closes by itself while an error stays. MessageLabel shows an icon only for
 * errors. LoadingPopupPanel either covers a given widget or is shown without one. gwtSetUp
 * replaces requestAnimationFrame with a 20 ms timeout so that animations can finish in the test
 * browser. popupOf finds the BasePopup that holds a notification's content.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.dalvalin.webapps.libraries.client.widget.util.Activity;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

public class NotificationsTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	/** HtmlUnit never calls back animation frames: timers stand in, so that the slide-out ends. */
	@Override
	protected native void gwtSetUp() /*-{
		$wnd.requestAnimationFrame = function(callback) {
			return $wnd.setTimeout(callback, 20);
		};
	}-*/;

	@Override
	protected void gwtTearDown() {
		Activity.close();
		RootPanel.get().clear();
	}

	/**
	 * Walks up the parents of the notification's content until it reaches a BasePopup. The content
	 * must sit inside one, or the walk runs out of parents.
	 */
	static BasePopup popupOf(NotificationPopup notification) {
		Widget widget = notification.content;
		while (!(widget instanceof BasePopup)) {
			widget = widget.getParent();
		}
		return (BasePopup) widget;
	}

	public void testShowsMessagesAndLoadingStates() {
		NotificationPopup notification = NotificationPopup.getInstance();
		// The message is rendered as HTML, so the b tag becomes an element that the assertion
		// below can find.
		notification.showError("Upload failed", "The file is <b>too large</b>");
		BasePopup popup = popupOf(notification);
		assertTrue(popup.isShowing());
		assertTrue(popup.getElement().getInnerText().contains("Upload failed"));
		assertEquals("too large", notification.content.getElement().getElementsByTagName("b").getItem(0).getInnerText());

		MessageLabel message = new MessageLabel();
		RootPanel.get().add(message);
		message.displayError("Not a number");
		assertEquals("Not a number", message.getText());
		// The image is visible for an error and hidden again for info.
		assertTrue(message.image.isVisible());
		message.displayInfo("Type a number");
		assertFalse(message.image.isVisible());

		Label form = new Label("form");
		form.setPixelSize(300, 200);
		// The form sits at (50, 60) and is 300 px wide. The loading popup covering it must take
		// that top-left corner and that width.
		RootPanel.get().add(form, 50, 60);
		LoadingPopupPanel loading = LoadingPopupPanel.getInstance();
		loading.show(form, "Saving");
		assertTrue(loading.isShowing());
		assertEquals("Saving", loading.textLabel.getText());
		assertEquals(50, loading.getPopupLeft());
		assertEquals(60, loading.getPopupTop());
		assertEquals("300px", loading.getWidget().getElement().getStyle().getWidth());
		loading.hide();
		// centred next time, without the size of the widget it covered
		loading.show("Loading");
		assertEquals("Loading", loading.textLabel.getText());
		// The width style left over from covering the form is cleared, so it reads as an empty
		// string.
		assertEquals("", loading.getWidget().getElement().getStyle().getWidth());
		loading.hide();
	}

	public void testSuccessClosesByItselfButAnErrorStays() {
		final NotificationPopup notification = NotificationPopup.getInstance();
		// getInstance returns the same popup in both tests, so the BasePopup found here is the one
		// that both later show calls use.
		final BasePopup popup = popupOf(notification);
		notification.showSuccess("Saved", "All done");
		assertTrue(popup.isShowing());
		// The 20000 ms limit covers the two nested 7000 ms waits. The first wait checks that the
		// success message closed by itself. The second checks that an error shown right after a
		// success is still showing.
		delayTestFinish(20000);
		new Timer() {
			@Override
			public void run() {
				assertFalse(popup.isShowing());
				notification.showSuccess("Saved", "All done");
				notification.showError("Failed", "Not saved after all");
				new Timer() {
					@Override
					public void run() {
						assertTrue(popup.isShowing());
						finishTest();
					}
				}.schedule(7000);
			}
		}.schedule(7000);
	}
}
