/*
 * Meta editor for integer properties that adds min and max fields under the inherited name and
 * description. getProperty reads both limits, rejects a min that is not below max, and uses min as
 * the initial value.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.IntegerProperty;
import com.dalvalin.webapps.libraries.client.property.editor.PropertyEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class IntegerMetaEditor extends MetaEditor<IntegerProperty> {

	private PropertyEditor minEditor;
	private PropertyEditor maxEditor;

	@Override
	public String getPropertyTypeName() {
		return "Number (integer)";
	}

	@Override
	public IntegerProperty getProperty() throws ValidationException {
		Integer min = (Integer) minEditor.getProperty().getValue();
		Integer max = (Integer) maxEditor.getProperty().getValue();
		// Example: min 3 and max 3 throws. The 0/0 pair from init fails the same way until the
		// user changes one of the limits.
		if (min >= max) {
			throw new ValidationException(
					"max value is not higher than min value");
		}
		return new IntegerProperty(getName(), getDescription(), min, true, min,
				max);
	}

	@Override
	public void setPropertyValues(IntegerProperty property) {
		super.setPropertyValues(property);
		// The limits run from -Integer.MAX_VALUE to Integer.MAX_VALUE, a symmetric range that
		// leaves out Integer.MIN_VALUE.
		minEditor = addProperty(new IntegerProperty("Min value",
				"Specify the min value allowed for this property.",
				property.getMin(), true, -Integer.MAX_VALUE, Integer.MAX_VALUE));
		maxEditor = addProperty(new IntegerProperty("Max value",
				"Specify the max value allowed for this property.",
				property.getMax(), true, -Integer.MAX_VALUE, Integer.MAX_VALUE));
	}

	@Override
	public void init() {
		// Calls setPropertyValues instead of the base init so that minEditor and maxEditor are
		// created.
		setPropertyValues(new IntegerProperty("", "", 0, true, 0, 0));
	}
}
