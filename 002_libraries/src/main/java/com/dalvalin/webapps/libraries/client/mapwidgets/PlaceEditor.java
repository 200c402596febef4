/*
 * Looks up places from typed text and lets the user pick one. Key-up events on the address box
 * send its text to the LocationService, and the results replace a list of clickable labels.
 * Clicking a label passes its PlaceElement to setValue, which stores it, copies its name into the
 * box and shows its coordinates. Only setValue changes the stored place. Typing alone leaves
 * getValue returning the last place picked, or null until one is picked.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.LocationService;
import com.dalvalin.webapps.libraries.client.map.LocationService.PlaceElement;
import com.dalvalin.webapps.libraries.client.widget.util.LastKeyPressed;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;
import com.dalvalin.webapps.libraries.client.widget.util.WidgetUtil;

import java.util.List;

public class PlaceEditor extends Composite {
	private static PlaceEditorUiBinder uiBinder = GWT.create(PlaceEditorUiBinder.class);

    interface PlaceEditorUiBinder extends UiBinder<Widget, PlaceEditor> {
    }
    
    @UiField
    TextBox addressValue;
    
    @UiField
    FlowPanel suggestions;
    
    @UiField
    Label positionLabel;
    
    private Timer fetchTimer;
    
    /**
     * Set once in the constructor and used by every lookup, so it must be non-null.
     */
    private LocationService locationService= null;
    
    /**
     * No setter exists, so positions are always shown in degrees.
     */
    private Utils.FORMAT format = Utils.FORMAT.DEG;

	private LocationService.PlaceElement value;
    
    
	public PlaceEditor(LocationService locationService) {
		initWidget(uiBinder.createAndBindUi(this));
		this.locationService= locationService;
		
		// Empty text sends no query, so clearing the box leaves the previous suggestions in place.
		WidgetUtil.setDelayedKeyUpHandler(addressValue, new LastKeyPressed() {

			@Override
			public void onKeyPressed(int nativeKeyCode) {
				
                String place= addressValue.getText();
				if (place.length()>0)
                	PlaceEditor.this.fetchLocations(addressValue.getText());
            }
			
		});
	}
    
    
	/**
	 * Each successful response clears and rebuilds the suggestion list. Responses are not matched
	 * to the query that caused them, so whichever arrives last decides what is listed.
	 */
	private void fetchLocations(String text) {
		locationService.fetchLocations(text, 
                new AsyncCallback<List<LocationService.PlaceElement>>() {
					
					@Override
					public void onFailure(Throwable caught) {
						// A failed query only alerts; the current suggestions stay as they were.
						Window.alert("Problem querying location");
					}

					@Override
                    public void onSuccess(List<PlaceElement> result) {
		            	suggestions.clear();
		            	// A null or empty result is shown as a single, non-clickable "No location
		            	// found" label.
		            	if (result==null || result.size()==0) {
		            		suggestions.add(new Label("No location found"));
		            	} else {
		            		// The loop variable is final so each label's click handler captures
		            		// its own place.
		            		for (final PlaceElement location : result) {
                            	Label locationLabel= new Label(location.getPlaceName());
                            	locationLabel.setStyleName("highlightLabel");
								locationLabel.addClickHandler(new ClickHandler() {
                                    
                                    @Override
                                    public void onClick(ClickEvent event) {
                                    	setValue(location);
                                    	// Clearing after selection hides the list until the next
                                    	// lookup.
                                    	suggestions.clear();
                                    }
                                });
                            	suggestions.add(locationLabel);
                            }
		            	}
                    }
		});
	}
	
	/**
	 * value must be non-null, because its name is read at once. A missing position shows "Unknown
	 * location"; otherwise both coordinates are shown in the fixed format, followed by the
	 * format's toString in parentheses.
	 */
	public void setValue(LocationService.PlaceElement value) {
		this.value = value;
		this.addressValue.setText(value.getPlaceName());
		
		EOLatLng position = value.getPlacePosition();
		if (position!=null) {
			positionLabel.setText("lat: " + EOLatLng.displayValue(position.getLat(), true, format) + ", lng: " + EOLatLng.displayValue(position.getLng(), false, format)+ " (" + format.toString() + ")");
		} else {
			positionLabel.setText("Unknown location");
		}
	}

	public LocationService.PlaceElement getValue() {
		return value;
	}
}
