/*
 * Popup that picks a colour from a ColorArray grid instead of canvases, under the same ColorPicker
 * display contract. Selecting a cell stores its string as the current colour and shows it in the
 * text box. OK reports that colour to the listener and Cancel reports a cancel, and each then
 * hides the popup.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.EditCompletedListener;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

@SuppressWarnings("deprecation")
public class ColorPickerPopupArray extends ArrowedWidgetPopupPanel implements ColorPicker {

	interface ColorPickerPopupArrayUiBinder extends UiBinder<Widget, ColorPickerPopupArray> {}
	private static ColorPickerPopupArrayUiBinder uiBinder = GWT.create(ColorPickerPopupArrayUiBinder.class);
	@UiField
	ColorArray colorArray;
	@UiField
	com.google.gwt.user.client.ui.TextBox colorValue;
	private EditCompletedListener listener;
	private String color;
	
	public ColorPickerPopupArray() {
		//ensure injected
		ClientFactory.getStyleResources().style().ensureInjected();

			add(uiBinder.createAndBindUi(this));
			// Registered after binding because colorArray is only filled by createAndBindUi.
			colorArray.addSelectionHandler(new SelectionHandler<String>(){

				@Override
				public void onSelection(SelectionEvent<String> event) {
					setColor(event.getSelectedItem());
				}
				
			});

		
		setAnimationEnabled(true);
		setAutoHideEnabled(true);
		setModal(true);
		setGlassEnabled(false);
	}
	
	public void showAt(Widget parentWidget)
	{
		super.showAt(parentWidget, Util.TYPE.right);

	}

	@UiHandler("okButton")
	void okHandler(ClickEvent event) {
		// The listener may be absent; the popup still closes.
		if (listener != null) listener.onEditCompleted(color);
		hide();
	}

	@UiHandler("cancelButton")
	void cancelHandler(ClickEvent event) {
		if (listener != null) listener.onEditCancelled();
		hide();
	}

	@Override
	public void display(String color, EditCompletedListener listener,
			Widget parentWidget) {
		setColor(color);
		this.listener = listener;
		showAt(parentWidget);
	}

	private void setColor(String color) {
		// No validation or conversion: the string is stored and shown as given, and the text box
		// is never read back.
		this.color = color;
		colorValue.setText(color);
	}

}
