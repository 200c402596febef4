package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@code <ul>} panel, each widget wrapped in its own {@link ListItem}.
 */
public class UnOrderedList extends ComplexPanel {

	public UnOrderedList() {
		setElement(Document.get().createULElement());
	}

	public void addListItem(Widget widget) {
		ListItem item = new ListItem();
		item.add(widget);
		add(item, getElement());
	}

	public List<ListItem> getListItems() {
		List<ListItem> items = new ArrayList<ListItem>();
		for (Widget item : this) {
			items.add((ListItem) item);
		}
		return items;
	}

	/**
	 * Remove the list item holding this widget
	 */
	public void removeListItem(Widget widget) {
		remove(widget.getParent());
	}
}
