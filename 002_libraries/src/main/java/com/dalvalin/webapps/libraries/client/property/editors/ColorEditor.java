/*
 * Edits a ColorProperty with a ColorSelector and shows read-only values as a label drawn in the
 * color itself. Values are stored without a leading '#', which the label adds.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.ColorProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.ColorMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ColorSelector;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

public class ColorEditor implements Editor<ColorProperty> {

	@Override
	public Widget createLabel(ColorProperty property) {
		Label label = new Label();
		setLabel(label, property);
		return label;
	}


	@Override
	public Widget createField(ColorProperty property, final ChangeListener listener) {
		final ColorSelector colorSelector = new ColorSelector();
		// Preloads the selector with the stored color, and each selector change notifies the
		// listener.
		colorSelector.setColor(property.getValue());
		colorSelector.setValueChangedHandler(new ValueChangeHandler<String>() {

			@Override
			public void onValueChanged(String value) {
				if (listener != null)
					listener.hasChanged();

			}
		});
		return colorSelector;
	}

	@Override
	public void setFieldValue(Widget field, ColorProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	@Override
	public void validateFieldValue(Widget field, ColorProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	private String getFieldValue(Widget field, ColorProperty property) {
		// Returns the selector's current color string, which setFieldValue stores and
		// validateFieldValue only checks.
		return ((ColorSelector) field).getColor();
	}

	@Override
	public void setLabel(Widget widget, ColorProperty property) {
		String value = property.getValue();
		Label label = (Label) widget;
		label.setText(value);
		// Colors the text with the value and adds a 1px shadow in the color that Utils.invertColor
		// returns for the same value. For example, the value ff0000 yields color: #ff0000.
		label.getElement().setAttribute("style", "padding: 5px 10px; text-shadow: 0px 0px 1px #" + Utils.invertColor(value) + "; color: #" + value);
		// The final text carries the '#' prefix and replaces the plain value set above; for
		// example, ff0000 becomes #ff0000.
		label.setText("#" + value);
	}

	@Override
	public MetaEditor createMetaEditor() {
		return new ColorMetaEditor();
	}

	@Override
	public String getPropertyTypeName() {
		return "Color";
	}
}
