/*
 * MenuWidget around an IconLabel, with setters for its image and text.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.resources.client.ImageResource;

public class MenuIconLabel extends MenuWidget<IconLabel> {

	public MenuIconLabel() {
		super(new IconLabel());
	}

	public void setImage(ImageResource image) {
		widget.setResource(image);
	}

	public void setText(String text) {
		widget.setText(text);
	}
}
