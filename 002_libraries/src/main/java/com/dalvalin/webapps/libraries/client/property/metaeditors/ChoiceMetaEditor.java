/*
 * Meta editor for multiple choice properties that adds one text field holding the choices as a
 * comma separated list. getProperty splits, trims and checks that list, then builds a
 * ChoiceProperty from it and from the inherited name and description.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.dalvalin.webapps.libraries.client.property.domain.ChoiceProperty;
import com.dalvalin.webapps.libraries.client.property.domain.TextProperty;
import com.dalvalin.webapps.libraries.client.property.editor.PropertyEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.StringUtils;

import java.util.Arrays;

public class ChoiceMetaEditor extends MetaEditor<ChoiceProperty> {

	/**
	 * Assigned by setPropertyValues during the MetaEditor constructor (through init), so it must
	 * keep having no initializer, which would run later and reset it to null.
	 */
	private PropertyEditor listChoicesEditor;

	@Override
	public String getPropertyTypeName() {
		return "Multiple choice";
	}

	@Override
	public ChoiceProperty getProperty() throws ValidationException {
		// Example: "a, ,b" splits into "a", " ", "b"; trimming drops the blank one, so tmp is
		// ["a","b",null] with iTmp 2, and copyOf keeps ["a","b"].
		String[] valuesList = ((String) listChoicesEditor.getProperty()
				.getValue()).split(",");
		// Ensure the entries do not contain any extra space.
		String[] tmp = new String[valuesList.length];
		int iTmp = 0;
		for (String s : valuesList) {
			s = s.trim();
			if (s.length() != 0) {
				tmp[iTmp++] = s;
			}
		}
		// An empty or all-blank list such as "" or " , " leaves iTmp at 0, which is rejected here.
		if (iTmp == 0) {
			throw new ValidationException("No valid choice found in the list");
		}
		valuesList = Arrays.copyOf(tmp, iTmp);
		// The same trimmed array is passed for both list arguments.
		return new ChoiceProperty(getName(), getDescription(), "", true, true,
				valuesList, valuesList);
	}

	@Override
	public void setPropertyValues(ChoiceProperty property) {
		super.setPropertyValues(property);
		// Runs after the super call, because that call clears the panel and would otherwise remove
		// this field.
		listChoicesEditor = addProperty(new TextProperty("Values",
				"List of comma separated strings for the different choices available",
				StringUtils.join(property.getChoiceLabels(), ","), true, 1, 1000));
	}

	@Override
	public void init() {
		setPropertyValues(new ChoiceProperty());
	}
}
