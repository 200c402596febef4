/*
 * Boolean property, always mandatory. It can be shown as a check box or a button, optionally with
 * custom labels for the true and false states.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

public class BooleanProperty extends Property<Boolean> {
	private static final long serialVersionUID = 1L;
	public enum DISPLAYTYPE {
		CHECK, BUTTON
	};

	/**
	 * CHECK is the default for both constructors that leave it unset.
	 */
	private DISPLAYTYPE type = DISPLAYTYPE.CHECK;
	private String labelTrue;
	private String labelFalse;

	public BooleanProperty() {}

	public BooleanProperty(String name, String description, Boolean value, Boolean isEditable) {
		// The fourth argument true makes every boolean property mandatory.
		super(name, description, value, true, isEditable);
	}

	public BooleanProperty(String name, String description, Boolean value, Boolean isEditable, DISPLAYTYPE type, String labelTrue, String labelFalse) {
		super(name, description, value, true, isEditable);
		this.type = type;
		this.labelTrue = labelTrue;
		this.labelFalse = labelFalse;
	}

	public DISPLAYTYPE getType() {
		return type;
	}

	public String getLabelTrue() {
		return labelTrue;
	}

	public String getLabelFalse() {
		return labelFalse;
	}

	public String getDisplayValue() {
		// Custom labels are used only when labelTrue is set. value is unboxed, so it must be
		// non-null here.
		if(labelTrue != null) {
			return value ? labelTrue : labelFalse;
		} else {
			return value ? "true" : "false";
		}
	}

	@Override
	public void parseStringValue(String stringValue) throws Exception {
		// Boolean.parseBoolean yields true only for "true" in any case; any other text, or null,
		// yields false.
		this.setValue(Boolean.parseBoolean(stringValue));
	}

	@Override
	public Property<Boolean> clone() {
		return new BooleanProperty(name, description, value, isEditable, type, labelTrue, labelFalse);
	}
}
