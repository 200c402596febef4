package com.dalvalin.webapps.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;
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
		ClientFactory.getStyleResources().style().ensureInjected();
		FlowPanel page = new FlowPanel();

		PropertyEditor.registerDefaultEditors();
		PropertiesEditor form = new PropertiesEditor(PropertyEditor.MODE.EDIT, PropertyEditor.LAYOUT.BELOW, Util.TYPE.right);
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

		MenuButton menuButton = new MenuButton();
		menuButton.setButtonText("Menu");
		for (final String item : new String[] {"Open", "Save", "Close"}) {
			menuButton.addMenuItem(item, new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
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

		RootPanel.get().add(page);
	}
}
