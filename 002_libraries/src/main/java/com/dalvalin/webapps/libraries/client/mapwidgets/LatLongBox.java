/*
 * Edits a single latitude or longitude as text, in degrees, radians or minutes. Text is rendered
 * and parsed through EOLatLng using two shared fields: the current format and the latitude flag. A
 * menu button offers the three formats. Picking one parses the text under the old format, switches
 * the format, then rewrites the same angle under the new one. setLatitude only changes how later
 * setValue and getValue calls render or parse, so it should be called before them.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.widget.FormatMenuItem;
import com.dalvalin.webapps.libraries.client.widget.MenuButton;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;
import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;

public class LatLongBox extends Composite  {
	private static LatLongBoxUiBinder uiBinder = GWT.create(LatLongBoxUiBinder.class);

	interface LatLongBoxUiBinder extends UiBinder<Widget, LatLongBox> {
	}

	@UiField
	TextBox valueBox;
	
	@UiField
	MenuButton formats;

	/**
	 * Unit for both rendering and parsing; the button label and menu ticks follow it through
	 * updateFormats.
	 */
	private Utils.FORMAT format;

	/**
	 * False by default, so until setLatitude(true) is called the text is formatted and parsed as a
	 * longitude.
	 */
	private boolean latitude;
	

	public LatLongBox() {
		initWidget(uiBinder.createAndBindUi(this));
		generateMenuItems();
		// The format must be set before setValue, because displayValue reads it.
		setFormat(Utils.FORMAT.DEG);
		setValue(0);
		updateFormats();
    }
	
	public void setValue(double value)  {
		valueBox.setText(EOLatLng.displayValue(value, latitude, format));
	}
	
	/**
	 * Parses with the current format and latitude flag; a NumberFormatException from parsing is
	 * rethrown as a ValidationException with the same message.
	 */
	public double getValue() throws ValidationException {
		String valueString= valueBox.getText();
		try {
			if (latitude)
				return EOLatLng.parseValueLat(valueString, format);
			else 
				return EOLatLng.parseValueLng(valueString, format);
		} catch (NumberFormatException e) {
			throw new ValidationException(e.getMessage());
		}
	}

	
	private void generateMenuItems() {
		addNewMenuItem(FORMAT.DEG);
		addNewMenuItem(FORMAT.RAD);
		addNewMenuItem(FORMAT.MIN);
	}

	/**
	 * Each item carries its own format; its click handler converts the displayed angle from the
	 * old format into the item's format.
	 */
	private void addNewMenuItem(FORMAT format)  {
		final FormatMenuItem menuItem = new FormatMenuItem(format, getMenuFormatText(format));
		menuItem.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				
				// cache value before switching format
				Double value= null;
				try {
					// Must run before the format changes, so the text is read in the unit it was
					// written in.
					value= getValue();
				} catch (ValidationException e) {
					e.printStackTrace();
				}
				
				// update format and refresh
				LatLongBox.this.format= menuItem.getFormat();
				updateFormats();
				
				// close menu
				formats.closeMenu();
				
				// refresh value, unless it could not be read: the text stays as typed
				if (value != null) setValue(value);
			}
		});
    	formats.addMenuItem(menuItem);
    }
	
	/**
	 * Casts every menu item to FormatMenuItem, so the menu must hold only those; exactly the item
	 * whose format equals the current one is ticked.
	 */
	private void updateFormats() {
		formats.setButtonText(getButtonFormatText(format));
		for (Widget widget : formats.getMenuItems()) {
			FormatMenuItem formatMenuItem= (FormatMenuItem)widget;
			formatMenuItem.setTicked(format==formatMenuItem.getFormat());
		}
	}
	
	/**
	 * FORMAT also has values such as KILOMETERS, which fall through to null here.
	 */
	private String getButtonFormatText(FORMAT format) {
		switch(format) {
		case DEG:
			return "deg";
		case RAD:
			return "rad";
		case MIN:
			return "min";
		}
		return null;
	}
	
	private String getMenuFormatText(FORMAT format) {
		switch(format) {
		case DEG:
			return "degrees";
		case RAD:
			return "radians";
		case MIN:
			return "minutes";
		}
		return null;
	}

	/**
	 * Only updates the menu; text already shown keeps its old unit until the next setValue.
	 */
	public void setFormat(FORMAT format) {
		this.format = format;
		updateFormats();
	}

	public void setLatitude(boolean latitude) {
		this.latitude = latitude;
	}

}
