/*
 * Shows one title-and-HTML message at a time in a single BasePopup that scrolls into view, with
 * the color and icon chosen by the message kind. getInstance lazily creates one shared instance,
 * and the constructor registers it with Activity so the popup hides when the activity closes. Only
 * success messages close by themselves, after 5000 ms. Other messages stay until closeOnTimer is
 * called or the activity closes.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;
import com.dalvalin.webapps.libraries.client.widget.util.Activity;
import com.dalvalin.webapps.libraries.client.widget.util.ActivityCloseHandler;

public class NotificationPopup extends Composite implements ActivityCloseHandler {

	protected static StyleResources style = GWT.create(StyleResources.class);

	private static NotificationPopup instance = null;

	interface NotificationPopupUiBinder extends UiBinder<Widget, NotificationPopup> {
	}

	private static NotificationPopupUiBinder uiBinder = GWT.create(NotificationPopupUiBinder.class);
	@UiField
	HTML content;

	private BasePopup popup;
	private int startpos;

	private Timer timer = null;

	public NotificationPopup() {
		super();
		popup = new BasePopup();
		popup.setContent(uiBinder.createAndBindUi(this));
		popup.setAutoHideEnabled(false);
		popup.setGlassEnabled(false);
		Activity.addCloseHandler(this);
	}

	public static NotificationPopup getInstance() {
		if (instance == null) {
			instance = new NotificationPopup();
		}
		return instance;
	}

	/**
	 * A pending timer is cancelled first, so a timer left by an earlier success message cannot
	 * scroll away this new message.
	 */
	private void showPanel(String title, String helpHtml, String color, ImageResource resource) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		popup.setTitleText(title);
		popup.setTitleBackgroundColor(color);
		popup.setTitleImage(resource);
		this.content.setHTML(helpHtml);
		popup.scrollPopup(true);
	}

	public void showError(String title, String helpHtml) {
		showPanel(title, helpHtml, "#f89406", style.error());
	}

	public void showNotification(String title, String helpHtml) {
		showPanel(title, helpHtml, "#62cffc", style.info());
	}

	public void showSuccess(String title, String helpHtml) {
		showPanel(title, helpHtml, "#46a546", style.validate());
		// success messages close automatically
		closeOnTimer(5000);
	}

	/**
	 * Does nothing while hidden; otherwise it replaces any pending timer, so the latest duration
	 * wins.
	 */
	public void closeOnTimer(int duration) {
		if (!popup.isShowing()) {
			// nothing to close
			return;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer() {
			@Override
			public void run() {
				// Reverses the scrollPopup(true) call made in showPanel.
				popup.scrollPopup(false);
			}
		};
		timer.schedule(duration);
	}

	@Override
	public void onActivityClose() {
		popup.hide();
	}
}
