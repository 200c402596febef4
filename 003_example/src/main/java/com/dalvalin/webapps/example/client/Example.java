/*
 * A demo entry point that builds one page showing the library widgets: a property form with text,
 * number, choice and boolean fields, a time picker, a color selector, a menu button, a
 * notification button and finally a map. onModuleLoad assembles the panel and attaches it to the
 * root, then calls addMap. addMap loads a map script from the host page's stubs path, creates the
 * map and draws a polygon. Any failure along the way is reported through the notification popup.
 */
package com.dalvalin.webapps.example.client;

import com.google.gwt.core.client.Callback;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.MapLoadedHandler;
import com.dalvalin.webapps.libraries.client.map.UniMap;
import com.dalvalin.webapps.libraries.client.map.implementation.MapPanel;
import com.dalvalin.webapps.libraries.client.property.domain.BooleanProperty;
import com.dalvalin.webapps.libraries.client.property.domain.ChoiceProperty;
import com.dalvalin.webapps.libraries.client.property.domain.DoubleProperty;
import com.dalvalin.webapps.libraries.client.property.domain.TextProperty;
import com.dalvalin.webapps.libraries.client.property.editor.PropertiesEditor;
import com.dalvalin.webapps.libraries.client.property.editor.PropertyEditor;
import com.dalvalin.webapps.libraries.client.widget.ClientFactory;
import com.dalvalin.webapps.libraries.client.widget.ColorSelector;
import com.dalvalin.webapps.libraries.client.widget.MenuButton;
import com.dalvalin.webapps.libraries.client.widget.NotificationPopup;
import com.dalvalin.webapps.libraries.client.widget.TimePicker;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

import java.util.Date;

public class Example implements EntryPoint {

	@Override
	public void onModuleLoad() {
		// Injects the shared style sheet before any widget is built and shown.
		ClientFactory.getStyleResources().style().ensureInjected();
		FlowPanel page = new FlowPanel();

		PropertyEditor.registerDefaultEditors();
		PropertiesEditor form = new PropertiesEditor(PropertyEditor.MODE.EDIT, PropertyEditor.LAYOUT.BELOW, Util.TYPE.right);
		// Each property gets a label, a description and a starting value; the double is given 0 to
		// 100, and the choice pairs display labels with the stored values in the same order.
		form.setProperties(new TextProperty("Name", "The name of the area", "Madrid", true),
				new DoubleProperty("Cloud cover", "The maximum cloud cover", 20.0, true, 0, 100),
				new ChoiceProperty("Sensor", "The sensor type", "optical", true, true, new String[] {"Optical", "Radar"}, new String[] {"optical", "radar"}),
				new BooleanProperty("Archive", "Search the archive", true, true));
		page.add(form);

		TimePicker timePicker = new TimePicker();
		timePicker.setDate(new Date());
		page.add(timePicker);

		ColorSelector colorSelector = new ColorSelector();
		colorSelector.setColor("3366cc");
		page.add(colorSelector);

		final MenuButton menuButton = new MenuButton();
		menuButton.setButtonText("Menu");
		// The loop variable is final so each anonymous click handler captures its own item name.
		for (final String item : new String[] {"Open", "Save", "Close"}) {
			menuButton.addMenuItem(item, new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					// Each item closes the menu itself before showing which item was chosen.
					menuButton.closeMenu();
					NotificationPopup.getInstance().showNotification(item, "You chose " + item);
				}
			});
		}
		page.add(menuButton);

		page.add(new Button("Notify", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				NotificationPopup.getInstance().showSuccess("Done", "The example works");
			}
		}));

		// The page is attached first, so the map panel added by addMap is already in the document
		// when its library loads.
		RootPanel.get().add(page);
		addMap(page);
	}

	// a map on the map library stand-in, which the example server serves from stubs/
	private void addMap(FlowPanel page) {
		final MapPanel map = new MapPanel();
		map.setPixelSize(640, 320);
		page.add(map);
		// The script URL is built from the host page's base URL, so it resolves next to the page
		// wherever that is served.
		map.addMapLibrary("plain", "mapLibrary", new String[] {GWT.getHostPageBaseURL() + "stubs/maplibrary.js"});
		map.loadMapLibrary(new Callback<Void, Exception>() {
			@Override
			public void onSuccess(Void result) {
				// The map is created only after the library script has loaded successfully.
				map.createMap(new MapLoadedHandler() {
					@Override
					public void onLoad(UniMap uniMap) {
						map.setZoomLevel(1);
						map.showDayLightLayer(new Date(), true);
						// A four-corner polygon given as latitude and longitude pairs, drawn with
						// the same colour for outline and fill.
						map.addPolygon(new EOLatLng[] {new EOLatLng(43, -9), new EOLatLng(43, 3), new EOLatLng(36, -5), new EOLatLng(37, -9)}, "#c00", 2, 1, "#c00", 0.4, true, false);
					}

					@Override
					public void onFailure() {
						// Creation can fail even after the script loaded, so this case gets its
						// own error notification.
						NotificationPopup.getInstance().showError("Map", "The map could not be created");
					}
				});
			}

			@Override
			public void onFailure(Exception reason) {
				// A library load failure shows the exception's message as the error text.
				NotificationPopup.getInstance().showError("Map", reason.getMessage());
			}
		});
	}
}
