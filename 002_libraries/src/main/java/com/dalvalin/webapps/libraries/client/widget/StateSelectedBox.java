/*
 * A three-state checkbox image (selected, unselected or partially selected), each state with its
 * own picture. Clicking never produces the partial state: partial or unselected becomes selected,
 * and selected becomes unselected. The optional handler then gets true or false for the outcome.
 * The partial state can only be set through setSelectionState.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Image;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

public class StateSelectedBox extends Image {

	protected StyleResources style = GWT.create(StyleResources.class);

	public interface SelectHandler {
		public void onSelected(boolean selected);
	}
	private SelectHandler selectHandler;

	private Utils.SELECTION_STATE state;

	public StateSelectedBox() {
		super();

		// Starts selected, so a fresh box shows the checked picture.
		setSelectionState(Utils.SELECTION_STATE.SELECTED);
		addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Each case of the switch below assigns this value again; this first value only
				// stands if the state matches none of the cases.
				boolean selected = true;
				switch (getSelectionState()) {
				case PARTIALLY_SELECTED:
				case UNSELECTED:
					setSelectionState(Utils.SELECTION_STATE.SELECTED);
					selected = true;
					break;
				case SELECTED:
					setSelectionState(Utils.SELECTION_STATE.UNSELECTED);
					selected = false;
					break;
				}

				if (selectHandler != null) {
					selectHandler.onSelected(selected);
				}
			}
		});
		getElement().getStyle().setCursor(Style.Cursor.POINTER);
	}

	public void setSelectHandler(SelectHandler selectHandler) {
		this.selectHandler = selectHandler;
	}

	/**
	 * Stores the state and then shows the picture that matches it.
	 */
	public void setSelectionState(Utils.SELECTION_STATE selectionState) {
		this.state = selectionState;
		switch (selectionState) {
		case PARTIALLY_SELECTED:
			setResource(style.partiallyChecked());
			break;
		case UNSELECTED:
			setResource(style.unchecked());
			break;
		case SELECTED:
			setResource(style.checked());
			break;
		}
	}

	public Utils.SELECTION_STATE getSelectionState() {
		return state;
	}

	/**
	 * Maps the boolean to full selected or unselected; this method cannot produce the partial
	 * state.
	 */
	public void setSelected(boolean selected) {
		setSelectionState(selected ? Utils.SELECTION_STATE.SELECTED : Utils.SELECTION_STATE.UNSELECTED);
	}
}
