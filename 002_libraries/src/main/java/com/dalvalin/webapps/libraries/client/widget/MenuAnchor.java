/*
 * MenuWidget around an Anchor, with setters for its text and href; clicking it toggles the
 * attached popup menu.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.ui.Anchor;

public class MenuAnchor extends MenuWidget<Anchor> {

	public MenuAnchor() {
		super(new Anchor());
	}

	public void setText(String text) {
		((Anchor) getWidget()).setText(text);
	}

	public void setHref(String href) {
		((Anchor) getWidget()).setHref(href);
	}

}
