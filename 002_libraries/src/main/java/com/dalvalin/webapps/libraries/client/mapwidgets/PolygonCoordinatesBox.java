/*
 * Edits a polygon as text: coordinate pairs separated by semicolons, in one of six notations
 * chosen in a list box (latitude or longitude first, in degrees, radians or minutes). The format
 * and latFirst fields record the notation the current text is written in, while getFormat and
 * getLatFirst read the list box selection. When the selection changes, the text is parsed with the
 * fields and rewritten with the selection. If parsing fails, the fields just adopt the selection
 * and the text stays as typed. A help message shows a sample triangle in the selected notation.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;
import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;

import java.util.Arrays;
import java.util.List;

public class PolygonCoordinatesBox extends Composite {
	/**
	 * Sample triangle that refreshPolygonMessage renders in whatever notation is selected.
	 */
	public static List<EOLatLng> exampleList = Arrays.asList(new EOLatLng(0,0), new EOLatLng(10,10), new EOLatLng(10,0));
	private static PolygonCoordinatesBoxUiBinder uiBinder = GWT.create(PolygonCoordinatesBoxUiBinder.class);
	/**
	 * format and latFirst lag behind the list box until the change handler or
	 * setPolygonCoordinates updates them.
	 */
	private Utils.FORMAT format;
	private boolean latFirst;
	interface PolygonCoordinatesBoxUiBinder extends UiBinder<Widget, PolygonCoordinatesBox> {
	}
	
    @UiField
    ListBox polygonCoordinateFormats;
    
    @UiField
    TextArea polygonCoordinates;
    
    @UiField
    Label polygonNotificationMessage;
    
	public PolygonCoordinatesBox() {
		initWidget(uiBinder.createAndBindUi(this));
		// Order matters: index = (latitude first ? 0 : 3) + unit (0 degrees, 1 radians, 2
		// minutes). getFormat, getLatFirst and the index computed in setPolygonCoordinates all
		// rely on it.
		polygonCoordinateFormats.addItem("Lat, long degrees");
		polygonCoordinateFormats.addItem("Lat, long radians");
		polygonCoordinateFormats.addItem("Lat, long minutes");
		polygonCoordinateFormats.addItem("Long, lat degrees");
		polygonCoordinateFormats.addItem("Long, lat radians");
		polygonCoordinateFormats.addItem("Long, lat minutes");
		
		polygonCoordinateFormats.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				try {
	                // The fields still hold the old notation here, so the text is parsed as it was
	                // written. The one-argument setter then takes the new notation from the
	                // selection and stores it.
	                List<EOLatLng> coordinates= getPolygonCoordinates(format, latFirst);
	                setPolygonCoordinates(coordinates);
				} catch (ValidationException e) {
					// The text cannot be converted, so the new notation is simply adopted and the
					// text is left untouched.
					format= getFormat();
					latFirst= getLatFirst();
					refreshPolygonMessage();			
					try {
						// Re-checks the text under the new notation, including the three-point
						// minimum; refreshPolygonMessage has just removed the error style, so it
						// is added back only on failure.
						getPolygonCoordinates();
					} catch (ValidationException e1) {
						PolygonCoordinatesBox.this.polygonCoordinates.addStyleName("error");
					}
				}
		    }
		});
		// Starts with null coordinates in latitude-first degrees, which selects index 0.
		setPolygonCoordinates(null, FORMAT.DEG, true);
	}
	
	private Utils.FORMAT getFormat() {
		int selectedIndex= polygonCoordinateFormats.getSelectedIndex();
		// Example: index 4 gives 4%3=1, so RAD, and 4<3 is false, so longitude first ("Long, lat
		// radians"). With no selection the index is -1, and -1%3 is -1 in Java, which yields MIN
		// with latitude first.
		return (selectedIndex%3==0) ? Utils.FORMAT.DEG : (selectedIndex%3==1) ? Utils.FORMAT.RAD : Utils.FORMAT.MIN;
	}
	
	private boolean getLatFirst() {
		int selectedIndex= polygonCoordinateFormats.getSelectedIndex();
		return (selectedIndex<3) ? true : false;
	}
	
	/**
	 * Built from the selection, not the fields, and also clears any error style on the text area.
	 */
	private void refreshPolygonMessage() {
		polygonCoordinates.removeStyleName("error");
		String message= "";
		message+= "Define a string of comma separated ";
		message+= (getLatFirst()? "latitude-longitude " : "longitude-latitude ");
		message+= "pairs expressed in ";
		switch (getFormat()) {
		case DEG:
			message+= "degrees ";
			break;
		case RAD:
			message+= "radians ";
			break;
		case MIN:
			message+= "minutes ";
			break;
		}	
		message+= "and delimited by semi colons. Example: ";
		message+= EOLatLng.formatCoordinatesPolygonString(PolygonCoordinatesBox.exampleList, getFormat(), getLatFirst());
		polygonNotificationMessage.setText(message);
	}
	
	public void setPolygonCoordinates(List<EOLatLng> coordinates) {
		setPolygonCoordinates(coordinates, getFormat(), getLatFirst());
	}
	
	
	public void setPolygonCoordinates(List<EOLatLng> coordinates, FORMAT format, boolean latFirst)  {
		this.format= format;
		this.latFirst= latFirst;
		// Example: longitude first in minutes gives 3+2=5. Any format other than DEG or RAD maps
		// to the minutes slot.
		int index= (latFirst? 0 : 3) + (format==Utils.FORMAT.DEG ? 0 : (format==Utils.FORMAT.RAD ? 1 : 2));
		polygonCoordinateFormats.setItemSelected(index, true);
        refreshPolygonMessage();
	    polygonCoordinates.setText(EOLatLng.formatCoordinatesPolygonString(coordinates, format, latFirst));
	}
	
	/**
	 * Parses with the given notation and does not check the point count.
	 */
	private List<EOLatLng> getPolygonCoordinates(FORMAT format, boolean latFirst) throws ValidationException {
        return EOLatLng.parseCoordinatesPolygonString(polygonCoordinates.getText(), format, latFirst);
	}
	
	/**
	 * Parses with the selected notation; fewer than three pairs, for example two, raise a
	 * ValidationException.
	 */
	public List<EOLatLng> getPolygonCoordinates() throws ValidationException {
		List<EOLatLng> coordinates= getPolygonCoordinates(getFormat(), getLatFirst());
		if (coordinates.size()<3)
        	throw new ValidationException("A polygon requires at least 3 points");
		return coordinates;
	}
}
