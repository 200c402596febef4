/*
 * Holds the selected values of a multi-choice field, with parallel arrays of choice labels and
 * choice values. getDisplayValue maps the selected values back to their labels, in choice order,
 * joined by commas.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import java.util.List;

/**
 * Multi-Choice Class
 */
public class MultiChoiceProperty extends Property<List<String>> {
	

	private static final long serialVersionUID = 1L;

	private String choiceLabels[], choiceValues[];

	public MultiChoiceProperty() {
	}
	
	public MultiChoiceProperty(String name, String description, List<String> value, Boolean isMandatory, Boolean isEditable, String[] choiceLabels) {
		this(name, description, value, isMandatory, isEditable, choiceLabels, null);
	}

	public MultiChoiceProperty(String name, String description, List<String> value, Boolean isMandatory, 
								Boolean isEditable, String[] choiceLabels, String[] choiceValues) {
		super(name, description, value, isMandatory, isEditable);
		this.choiceLabels = choiceLabels;
		// A null choiceValues makes the labels serve as values, so both fields hold one array;
		// otherwise choiceLabels needs at least as many entries as choiceValues for the index
		// lookup in getDisplayValue.
		this.choiceValues = (choiceValues == null) ? choiceLabels : choiceValues;
	}

	public String[] getChoiceLabels() {
		return choiceLabels;
	}
	
	public String[] getChoiceValues() {
		return choiceValues;
	}

	/**
	 * Leaves the value unchanged instead of throwing, unlike the Property default.
	 */
	@Override
	public void parseStringValue(String val) throws Exception {
		// nothing to do
	}
	
	@Override
	public Property<List<String>> clone() {
		return new MultiChoiceProperty(name, description, value, isMandatory, isEditable, choiceLabels, choiceValues);
	}
	
	public String getDisplayValue() {
		
		String s = "";
		int i = 0;
		// Values {"a","b","c"} with labels {"A","B","C"} and value ["c","a"] give "A, C", which
		// follows choice order, not list order. A selected value missing from choiceValues is
		// skipped, and a null value gives "".
		for (String choiceValue : choiceValues) {
			if (value != null && value.contains(choiceValue))
				s += (s.isEmpty() ? "" : ", ") + choiceLabels[i];
			i++;
		}
		return s;
	}

}
