/*
 * A single-line text box with a placeholder that uses the native attribute when the element
 * supports it and otherwise emulates it. The emulated message is real text tagged with the
 * placeHolder style class: a keypress clears it, a blur on an empty box brings it back, and
 * getText hides it by returning an empty string.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.user.client.Event;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

public class TextBox extends com.google.gwt.user.client.ui.TextBox {

	private String message;

	public TextBox() {
		super();
	}

	public void setPlaceHolder(String message) {
		if (Utils.isSupported(getElement(), "placeholder")) {
			getElement().setPropertyString("placeholder", message);
		} else {
			this.message = message;
			sinkEvents(Event.ONKEYPRESS);
			sinkEvents(Event.ONBLUR);
			addDomHandler(new BlurHandler() {
				public void onBlur(BlurEvent event) {
					refreshPlaceHolder();
				}
			}, BlurEvent.getType());
			addDomHandler(new KeyPressHandler() {
				public void onKeyPress(KeyPressEvent event) {
					if (getStyleName().contains("placeHolder")) {
						// Bypasses the overridden setText, which would call refreshPlaceHolder and
						// immediately refill the emptied box with the message.
						TextBox.super.setText("");
						removeStyleName("placeHolder");
					}
				}
			}, KeyPressEvent.getType());

			refreshPlaceHolder();
		}
	}

	protected void refreshPlaceHolder() {
		if (this.getText().length() == 0 && message != null) {
			// Goes through the superclass setText so the class is not removed and this method is
			// not re-entered.
			super.setText(message);
			addStyleName("placeHolder");
		}
	}

	@Override
	public String getText() {
		if (getStyleName().contains("placeHolder")) {
			return "";
		} else {
			return super.getText();
		}
	}

	/**
	 * The class is dropped before writing so that refreshPlaceHolder reads the new text: an empty
	 * string brings the message back, and any other text stays.
	 */
	@Override
	public void setText(String text) {
		removeStyleName("placeHolder");
		super.setText(text);
		refreshPlaceHolder();
	}
}
