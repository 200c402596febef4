/*
 * Combines a number field with a unit menu so a measure can be typed in any supported unit but is
 * read and written in one reference unit. Subclasses supply the conversions, labels and unit list,
 * and the protected format field holds the unit on display, which drives both conversions. The
 * constructor binds the UI, adds one menu item per unit, selects the first unit, then starts
 * listening for edits. A menu click calls setFormat, which shows the current value again in the
 * new unit.
 */
package com.dalvalin.webapps.libraries.client.widget.measures;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DoubleBox;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.FormatMenuItem;
import com.dalvalin.webapps.libraries.client.widget.MenuButton;
import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

public abstract class MeasureBox extends Composite implements ChangeHandler {


	private static MeasureBoxUiBinder uiBinder = GWT.create(MeasureBoxUiBinder.class);

	interface MeasureBoxUiBinder extends UiBinder<Widget, MeasureBox> {
	}

	@UiField DoubleBox valueBox;
	@UiField MenuButton formats;

	protected FORMAT format;
	private ValueChangeHandler<Double> valueChangeHandler;


	/**
	 * Binding must come first, since valueBox and formats stay null until createAndBindUi fills
	 * them, and the menu items must exist before setFormat ticks one of them.
	 */
	public MeasureBox(){
		initWidget(uiBinder.createAndBindUi(this));
		generateMenuItems();
		setFormat(getFormatsSupported()[0]);
		valueBox.addChangeHandler(this);
	}

	public void onChange(ChangeEvent event) {
		if(valueChangeHandler != null){
			valueChangeHandler.onValueChanged(getValue());
		}
	}
	/**
	 * Converts from the reference unit for display: a SpeedBox set to km/h shows 10 as 10 * 3.6 =
	 * 36.
	 */
	public void setValue(double value){
		valueBox.setValue(convertFromReferenceFormat(value));
	}

	public void setValueChangedHandler(ValueChangeHandler<Double> valueChangeHandler) {
		this.valueChangeHandler = valueChangeHandler;
	}

	public Double getValue(){
		Double value = valueBox.getValue();
		return value == null ? null : convertToReferenceFormat(value);
	}

	private void generateMenuItems(){
		for(FORMAT format : getFormatsSupported()){
			addNewMenuItem(format);
		}
	}

	private void addNewMenuItem(FORMAT format){
		final FormatMenuItem menuItem = new FormatMenuItem(format,getMenuFormatText(format));
		menuItem.addClickHandler(new ClickHandler(){

			@Override
			public void onClick(ClickEvent event) {
				setFormat(menuItem.getFormat());
				formats.closeMenu();
			}
		});
		formats.addMenuItem(menuItem);
	}

	public void setFormat(FORMAT format){
		// The value is read before format changes because getValue converts with the old unit: 1
		// in km/s gives 1000, which setValue then shows as 1000 in m/s.
		Double value = valueBox.getValue() == null ? null : getValue();
		this.format=format;
		formats.setButtonText(getButtonFormatText(format));
		for(Widget widget : formats.getMenuItems()){
			FormatMenuItem formatMenuItem = (FormatMenuItem) widget;
			formatMenuItem.setTicked(format==formatMenuItem.getFormat());
		}
		if (value != null) setValue(value);
	}


	protected abstract Double convertFromReferenceFormat(double value);
	protected abstract Double convertToReferenceFormat(double value);
	protected abstract String getButtonFormatText(FORMAT  format);
	protected abstract String getMenuFormatText(FORMAT format);
	protected abstract FORMAT[] getFormatsSupported();

}
