/*
 * Shows one status message at a time as an IconLabel: each display method sets the icon, text
 * colour and text, then makes the label visible. The overridden setResource lets a null image hide
 * the icon instead of clearing it. insertLink appends an anchor that opens in a new window after
 * the current content.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Anchor;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;

/**
 * A label with an icon attached, displaying error, warning, info, loading and
 * validation messages.
 *
 */
public class MessageLabel extends IconLabel {

	StyleResources styleResources = GWT.create(StyleResources.class);

	public void displayError(String errorMessage) {
		setResource(styleResources.error());
		getElement().getStyle().setColor("#f33");
		setText(errorMessage);
		setVisible(true);
	}

	public void displayInfo(String infoMessage) {
		// A null resource only hides an existing icon, so info text appears without one.
		setResource(null);
		getElement().getStyle().setColor("#888");
		setText(infoMessage);
		setVisible(true);
	}

	public void displayWarning(String warningMessage) {
		setResource(styleResources.warning());
		getElement().getStyle().setColor("#883");
		setText(warningMessage);
		setVisible(true);
	}

	public void displayLoading(String loadingMessage) {
		setResource(styleResources.loading());
		getElement().getStyle().setColor("#333");
		setText(loadingMessage);
		setVisible(true);
	}

	/**
	 * A null resource hides the image and skips the super call. Any other resource is set and
	 * shown again, because a previous null call may have hidden it.
	 */
	public void setResource(ImageResource imageResource) {
		if (imageResource == null) {
			if (image != null) {
				image.setVisible(false);
			}
		} else {
			super.setResource(imageResource);
			image.setVisible(true);
		}
	}

	public void displayMessage(String message) {
		setResource(null);
		setText(message);
		getElement().getStyle().setColor("#333");
		setVisible(true);
	}

	public void displayValidated(String message) {
		setResource(styleResources.validate());
		getElement().getStyle().setColor("#333");
		setText(message);
		setVisible(true);
	}

	public void insertLink(String linkText, String linkUrl) {
		Anchor link = new Anchor(linkText);
		link.setHref(linkUrl);
		link.setTarget("_blank");
		link.addStyleName("ei-blueAnchor");
		// The link element is appended straight into the label's DOM after its current content, so
		// each call adds one more link.
		DOM.appendChild(getElement(), link.getElement());
	}
}
