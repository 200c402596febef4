/*
 * Edits a property holding a Double array as a range. The read-only Label reads "From a to b". The
 * field is a horizontal panel of two DoubleBoxes between the labels "From" and " to ". Values
 * travel by position: index 0 goes to the first box and index 1 to the second. getFieldValue finds
 * the boxes by their slot in the panel, so validateFieldValue and setFieldValue depend on the
 * exact order in which createField adds children.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.DoubleBox;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.IntervalDoubleProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.DoubleMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class IntervalDoubleEditor implements Editor<IntervalDoubleProperty> {
	@Override
	public String getPropertyTypeName() {
		return "Number (double)";
	}
	@Override
	public Widget createLabel(IntervalDoubleProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}
	@Override
	public Widget createField(IntervalDoubleProperty property, final ChangeListener listener) {
		// Needs at least two elements; only indexes 0 and 1 are read.
		Double[] values = property.getValue();
		HorizontalPanel panel = new HorizontalPanel();
		panel.setSpacing(5);
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		DoubleBox firstDoubleBox = new DoubleBox();
		firstDoubleBox.setWidth("75px");
		firstDoubleBox.setValue(values[0]);
		firstDoubleBox.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				if (listener != null) {
					listener.hasChanged();
				}
			}
		});
		DoubleBox secondDoubleBox = new DoubleBox();
		secondDoubleBox.setWidth("75px");
		secondDoubleBox.setValue(values[1]);
		secondDoubleBox.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				if (listener != null) {
					listener.hasChanged();
				}
			}
		});
		// The order label, box, label, box puts the boxes at panel indexes 1 and 3, which
		// getFieldValue relies on.
		panel.add(new Label("From"));
		panel.add(firstDoubleBox);
		panel.add(new Label(" to "));
		panel.add(secondDoubleBox);
		return panel;
	}
	private Double[] getFieldValue(Widget field, IntervalDoubleProperty property) {
		HorizontalPanel panel = (HorizontalPanel) field;
		// Either value may be null when its box is empty or its text does not parse.
		DoubleBox firstDoubleBox = (DoubleBox) panel.getWidget(1);
		DoubleBox secondDoubleBox = (DoubleBox) panel.getWidget(3);
		return new Double[]{firstDoubleBox.getValue(),secondDoubleBox.getValue()};
	}
	@Override
	public void setFieldValue(Widget field, IntervalDoubleProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}
	@Override
	public void validateFieldValue(Widget field, IntervalDoubleProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}
	@Override
	public void setLabel(Widget widget, IntervalDoubleProperty property) {
		Double[] values = property.getValue();
		Label label = (Label) widget;
		// e.g. values {1.5, 3.0} show "From 1.5 to 3.0".
		label.setText("From " + values[0] + " to " + values[1]);
	}
	@Override
	public MetaEditor createMetaEditor() {
		return new DoubleMetaEditor();
	}

}
