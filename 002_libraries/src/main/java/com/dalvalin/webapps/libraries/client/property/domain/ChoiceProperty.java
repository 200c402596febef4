/*
 * String property whose allowed values come from two parallel arrays, one of labels and one of
 * stored values. getDisplayValue maps the stored value back to its label by shared index.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

public class ChoiceProperty extends Property<String> {
	private static final long serialVersionUID = 1L;

	private String[] choiceLabels;
	private String[] choiceValues;

	public ChoiceProperty() {}

	public ChoiceProperty(String name, String description, String value, Boolean isMandatory, Boolean isEditable, String[] choiceLabels, String[] choiceValues) {
		super(name, description, value, isMandatory, isEditable);
		this.choiceLabels = choiceLabels;
		// With no value array, labels double as stored values, so index i means the same choice in
		// both arrays.
		this.choiceValues = choiceValues != null ? choiceValues : choiceLabels;
	}

	public ChoiceProperty(String name, String description, String value, Boolean isMandatory, Boolean isEditable, String[] choiceLabels) {
		this(name, description, value, isMandatory, isEditable, choiceLabels, choiceLabels);
	}

	public String[] getChoiceLabels() {
		return choiceLabels;
	}

	public String[] getChoiceValues() {
		return choiceValues;
	}
	
	public String getDisplayValue() {
		int index = 0;
		// Example: labels {"Red","Blue"}, values {"r","b"}, value "b" matches at index 1 and
		// returns "Blue".
		for(String choiceValue : choiceValues) {
			if(value != null && value.contentEquals(choiceValue)) {
				return choiceLabels[index];
			}
			index ++;;
		}
		// No match, or a null value, falls back to the first label; this needs at least one label
		// to be present.
		return choiceLabels[0];
	}

	@Override
	public void parseStringValue(String stringValue) throws Exception {
		this.setValue(stringValue);
	}

	@Override
	public Property<String> clone() {
		return new ChoiceProperty(name, description, value, isMandatory, isEditable, choiceLabels, choiceValues);
	}
}
