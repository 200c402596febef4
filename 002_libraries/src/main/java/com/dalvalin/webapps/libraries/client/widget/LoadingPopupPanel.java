/*
 * Modal popup with a glass layer and one text message, shared through a lazily created instance.
 * show(text) centres it at its natural size. show(widget, text) lays it over that widget's
 * on-screen box.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiFactory;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

public class LoadingPopupPanel extends PopupPanel {

	private static LoadingPopupPanelUiBinder uiBinder = GWT.create(LoadingPopupPanelUiBinder.class);

	interface LoadingPopupPanelUiBinder extends UiBinder<Widget, LoadingPopupPanel> {
	}

	private static LoadingPopupPanel instance;

	@UiField
	Label textLabel;

	public LoadingPopupPanel() {
		add(uiBinder.createAndBindUi(this));

		removeStyleName("gwt-PopupPanel");
		addStyleName("simplePopupPanel");
		setGlassEnabled(true);
		// A z-index of 1000 keeps the popup above content with a lower stacking order.
		getElement().getStyle().setZIndex(1000);
	}

	/**
	 * The UiBinder template gets this popup itself as its PopupPanel root instead of building a
	 * new one.
	 */
	@UiFactory
	PopupPanel itsMe() {
		return this;
	}

	public static LoadingPopupPanel getInstance() {
		if (instance == null) {
			instance = new LoadingPopupPanel();
		}
		return instance;
	}

	public void show(String text) {
		textLabel.setText(text);
		// Clears any fixed size left by an earlier show(widget, text), so the popup fits its text
		// again.
		setWidth("");
		setHeight("");

		center();
		show();
	}

	public void show(Widget widget, String text) {
		textLabel.setText(text);

		center();
		// Moves the popup onto the widget's absolute position and then takes the widget's offset
		// size, so it covers that widget.
		setPopupPosition(widget.getAbsoluteLeft(), widget.getAbsoluteTop());
		setWidth(widget.getOffsetWidth() + "px");
		setHeight(widget.getOffsetHeight() + "px");

		show();
	}
}
