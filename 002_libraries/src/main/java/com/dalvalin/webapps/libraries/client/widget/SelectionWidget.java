/*
 * Pairs a SelectedBox with a text label in one panel, passes selection calls through to the box,
 * and carries a string value that is stored but never displayed.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;

public class SelectionWidget extends Composite {

	private final SelectedBox selectedBox;

	private final Element label;

	private String value;

	public SelectionWidget() {
		super();
		HTMLPanel panel = new HTMLPanel("");
		initWidget(panel);

		// The label is a plain span added straight to the DOM rather than a widget, so it has no
		// handlers and clicking the text does not toggle the box.
		label = DOM.createSpan();
		selectedBox = new SelectedBox();
		selectedBox.getElement().getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
		panel.add(selectedBox);
		label.getStyle().setPaddingLeft(5, com.google.gwt.dom.client.Style.Unit.PX);
		label.getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
		DOM.appendChild(panel.getElement(), label);

	}

	public void setText(String text) {
		label.setInnerText(text);
	}

	public void setSelected(boolean selected) {
		selectedBox.setSelected(selected);
	}

	public void setSelectHandler(SelectedBox.SelectHandler selectHandler) {
		selectedBox.setSelectHandler(selectHandler);
	}

	public boolean isSelected() {
		return selectedBox.isSelected();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
