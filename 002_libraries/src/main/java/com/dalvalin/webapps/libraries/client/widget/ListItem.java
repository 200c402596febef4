/*
 * GWT panel whose element is a single li element; each added widget becomes a DOM child of it and
 * a logical child of the panel.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A {@code <li>} panel.
 */
public class ListItem extends ComplexPanel {

	public ListItem() {
		setElement(Document.get().createLIElement());
	}

	@Override
	public void add(Widget widget) {
		add(widget, getElement());
	}
}
