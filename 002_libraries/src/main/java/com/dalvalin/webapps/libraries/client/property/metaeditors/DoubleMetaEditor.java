/*
 * Meta editor for double properties that adds min and max value fields under the inherited name
 * and description. getProperty reads both limits, rejects a min that is not below max, and uses
 * min as the initial value too.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.DoubleProperty;
import com.dalvalin.webapps.libraries.client.property.editor.PropertyEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class DoubleMetaEditor extends MetaEditor<DoubleProperty> {

	private PropertyEditor minEditor;
	private PropertyEditor maxEditor;

	@Override
	public String getPropertyTypeName() {
		return "Number (double)";
	}

	@Override
	public DoubleProperty getProperty() throws ValidationException {
		Double min = (Double) minEditor.getProperty().getValue();
		Double max = (Double) maxEditor.getProperty().getValue();

		// Example: min 5.0 and max 5.0 throws, and so does the 0.0/0.0 pair set by init, until the
		// user raises max.
		if (min >= max) {
			throw new ValidationException(
					"min value cannot be equal or higher than max value");
		}
		return new DoubleProperty(getName(), getDescription(), min, true, min,
				max);
	}

	@Override
	public void setPropertyValues(DoubleProperty property) {
		super.setPropertyValues(property);
		// -Double.MAX_VALUE is the most negative double; Double.MIN_VALUE would be the smallest
		// positive one.
		minEditor = addProperty(new DoubleProperty("Min value",
				"Specify the min value allowed for this property.",
				property.getMin(), true, -Double.MAX_VALUE, Double.MAX_VALUE));
		maxEditor = addProperty(new DoubleProperty("Max value",
				"Specify the max value allowed for this property.",
				property.getMax(), true, -Double.MAX_VALUE, Double.MAX_VALUE));
	}

	@Override
	public void init() {
		// Goes through setPropertyValues so that the min and max editors exist before getProperty
		// reads them.
		setPropertyValues(new DoubleProperty("", "", 0.0, true, 0.0, 0.0));
	}
}
