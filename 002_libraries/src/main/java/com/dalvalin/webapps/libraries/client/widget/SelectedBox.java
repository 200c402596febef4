/*
 * An image that acts as a checkbox: it shows a checked or unchecked picture and, while enabled,
 * toggles on click and reports the new value to an optional handler. Both the selected and enabled
 * states feed updateDisplay, which picks the picture and adds or removes the pointer style class.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Image;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

public class SelectedBox extends Image {

	protected StyleResources style = GWT.create(StyleResources.class);

	private boolean selected = false;

	private boolean enabled = true;

	public interface SelectHandler {
		public void onSelected(boolean selected);
	}

	private SelectHandler selectHandler;

	/**
	 * The click listener reads enabled at click time, so disabling the box later blocks toggling
	 * without removing the listener; the handler receives the value after the flip.
	 */
	public SelectedBox() {
		super();

		setSelected(false);
		addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (enabled) {
					setSelected(!selected);
					if (selectHandler != null) {
						selectHandler.onSelected(selected);
					}
				}
			}
		});
		getElement().getStyle().setCursor(Style.Cursor.POINTER);
	}

	public void setSelectHandler(SelectHandler selectHandler) {
		this.selectHandler = selectHandler;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		updateDisplay();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateDisplay();
	}

	private void updateDisplay() {
		setResource(selected ? style.checked() : style.unchecked());
		if (enabled) {
			addStyleName("pointer");
		} else {
			removeStyleName("pointer");
		}
	}

	/**
	 * Registers a tooltip shown below the box and hides it on click, so it does not linger after
	 * toggling.
	 */
	public void setTooltip(String tooltip) {
		Tooltip.getTooltip().registerTooltip(this, tooltip, Util.TYPE.below);
		addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				Tooltip.getTooltip().hide();
			}
		});
	}

	public boolean isSelected() {
		return selected;
	}
}
