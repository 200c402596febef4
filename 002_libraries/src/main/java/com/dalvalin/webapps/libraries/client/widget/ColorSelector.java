/*
 * Button that shows a hex colour as its background, beside a caption label, and opens the shared
 * colour picker on click. The picker reports back through onEditCompleted, which updates the
 * swatch and then notifies an optional ValueChangeHandler; a cancel leaves the colour unchanged.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.EditCompletedListener;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

public class ColorSelector extends Composite implements HasText, EditCompletedListener<String>
{
	interface ColorSelectorUiBinder extends UiBinder<Widget, ColorSelector> {
	}

	private static ColorSelectorUiBinder uiBinder = GWT.create(ColorSelectorUiBinder.class);
	@UiField Button button;
	@UiField Label text;

	/**
	 * Hex digits without "#", since setColor adds the prefix for CSS.
	 */
	private String color = "FFAA33";	
	private ValueChangeHandler<String> colorChangedHandler;
	/**
	 * Static, so one picker instance serves every selector; each display call passes the clicked
	 * selector as both listener and anchor widget.
	 */
	private static ColorPicker colorPickerPopup = ClientFactory.getColorPickerPopup();

	public ColorSelector() {
		initWidget(uiBinder.createAndBindUi(this));	
		button.setText("");
		// Removing any background image lets the background colour show as the swatch.
		button.getElement().getStyle().setBackgroundImage("none");
		setColor(color);
	}

	@UiHandler("button")
	void onClick(ClickEvent e) {
		// The current colour seeds the picker, so it opens on the swatch's value.
		colorPickerPopup.display(color, this, this);

	}

	public void setText(String text) {
		this.text.setText(text);
	}

	public String getText() {
		return text.getText();
	}

	@Override
	public void onEditCompleted(String value) {
		//set the current value
		setColor(value);

		//if there is a change handler
		if (colorChangedHandler != null) {
			//fire color change event
			colorChangedHandler.onValueChanged(value);
		}
	}

	public void setColor(String color) {
		this.color = color;
		button.getElement().getStyle().setBackgroundColor("#" + color);
	}

	@Override
	public void onEditCancelled() {
		//do nothing just close	
	}

	public String getColor() {
		return color;
	}

	public void setValueChangedHandler(ValueChangeHandler<String> colorChangedHandler) {
		this.colorChangedHandler = colorChangedHandler;
	}


}
