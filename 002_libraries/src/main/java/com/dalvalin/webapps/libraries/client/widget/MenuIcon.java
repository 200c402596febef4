/*
 * MenuWidget around an Image that starts with the style resources' aoiIcon, with setters for its
 * image and title.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

public class MenuIcon extends MenuWidget<Image> {
	public MenuIcon() {
		super(new Image(ClientFactory.getStyleResources().aoiIcon()));
	}

	public void setImageResource(ImageResource resource) {
		widget.setResource(resource);
	}

	public void setTitle(String title) {
		widget.setTitle(title);
	}
}
