/*
 * IconLabel preset to the loading image from StyleResources, with an optional message that
 * defaults to empty text.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;

public class LoadingIcon extends IconLabel {

	StyleResources styleResources = GWT.create(StyleResources.class);

	public LoadingIcon() {
		this("");
	}

	public LoadingIcon(String message) {
		setResource(styleResources.loading());
		setText(message);
	}

}
