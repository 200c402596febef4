/*
 * A clickable menu row that pairs a tick icon with a text label and carries the Utils.FORMAT it
 * stands for, so a click handler can ask the item which format was picked and then tick it.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

public class FormatMenuItem extends Composite {

	private static FormatMenuItemUiBinder uiBinder = GWT.create(FormatMenuItemUiBinder.class);

	interface FormatMenuItemUiBinder extends UiBinder<Widget, FormatMenuItem> {

	}

	@UiField HTMLPanel panel;
	@UiField Image visible;
	@UiField Label text;
	private Utils.FORMAT format;

	/**
	 * Items built this way never set format, so getFormat returns null for them.
	 */
	public FormatMenuItem() {
		initWidget(uiBinder.createAndBindUi(this));
	}

	public FormatMenuItem(Utils.FORMAT format, String label) {
		initWidget( uiBinder.createAndBindUi(this));
		this.format = format;
		setLabel(label);
	}


	public void addClickHandler( ClickHandler clickHandler ){
		// Registered as a DOM handler on the outer panel, so a click on either the icon or the
		// text reaches the handler.
		panel.addDomHandler(clickHandler, ClickEvent.getType());
	}




	public void setLabel(String label){
		text.setText(label);
	}

	public void setTicked(boolean ticked){
		// Swaps the icon between the shared checked and unchecked style images.
		visible.setResource(ticked ? ClientFactory.getStyleResources().checked() : ClientFactory.getStyleResources().unchecked());
	}

	public Utils.FORMAT getFormat() {
		return format;
	}
}
