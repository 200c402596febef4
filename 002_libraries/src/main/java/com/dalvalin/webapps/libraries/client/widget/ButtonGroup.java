/*
 * Lays out one button per label and tracks a single selection by putting the style name
 * notselected on the chosen button and removing it from the rest. A click selects that button and
 * then passes its index to the registered change handler. getSelectedButton recovers the selection
 * from the style names.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A group of buttons where only one, at a time, can be selected.
 * 
 */
public class ButtonGroup extends Composite {
	private static ButtonGroupUiBinder uiBinder = GWT
			.create(ButtonGroupUiBinder.class);

	interface ButtonGroupUiBinder extends UiBinder<Widget, ButtonGroup> {
	}

	@UiField
	HTMLPanel panel;

	private ValueChangeHandler<Integer> valueChangeHandler;

	/**
	 * Buttons are added in label order, so a button's panel index equals its label's index.
	 */
	public ButtonGroup(String... labels) {
		initWidget(uiBinder.createAndBindUi(this));

		int index = 0;
		for (String label : labels) {
			final Button button = new Button(label);
			button.removeStyleName("gwt-Button");
			button.addStyleName("btn");

			panel.add(button);

			// Copied into a final local so each click handler keeps its own index.
			final int buttonIndex = index;
			button.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					selectButton(buttonIndex);
					if (valueChangeHandler != null) {
						// ValueChangeEvent's constructor is protected, hence the empty anonymous
						// subclass.
						valueChangeHandler
								.onValueChange(new ValueChangeEvent<Integer>(
										buttonIndex) {
								});
					}
				}
			});
			index++;
		}
	}

	/**
	 * selectedIndex must be a valid panel index. No handler is called from here, only from clicks.
	 */
	public void selectButton(int selectedIndex) {
		for (int index = 0; index < panel.getWidgetCount(); index++) {
			panel.getWidget(index).removeStyleName("notselected");
		}
		panel.getWidget(selectedIndex).addStyleName("notselected");
	}

	/**
	 * 
	 * @return the index of the button that is currently selected.
	 */
	public int getSelectedButton() {
		for (int index = 0; index < panel.getWidgetCount(); index++) {
			// Matches by substring, so the first button whose style name contains notselected
			// wins. With no match it returns 0, the same result as when the first button is
			// selected.
			if (panel.getWidget(index).getStyleName().contains("notselected"))
				return index;
		}

		return 0;
	}

	/**
	 * Only one handler is kept; a later call replaces it.
	 */
	public void addChangeHandler(ValueChangeHandler<Integer> valueChangeHandler) {
		this.valueChangeHandler = valueChangeHandler;
	}

}
