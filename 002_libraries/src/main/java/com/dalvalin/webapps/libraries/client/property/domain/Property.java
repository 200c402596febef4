package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

import java.io.Serializable;

/**
 * Property Class
 * @param < T >
 */
public abstract class Property<T> implements Serializable {

	private static final long serialVersionUID = -1L;
	protected String name = "";
	protected String description = "";
	protected T value;
	protected boolean isMandatory, isEditable;
	
	public Property() {
	}
	
	/**
	 * isMandatory is unboxed into a boolean field, so it must not be null.
	 */
	public Property(String name, String description, T value, Boolean isMandatory, boolean isEditable) {
		this.name = name;
		this.description = description;
		this.isEditable = isEditable;
		this.isMandatory = isMandatory;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getDescription(boolean includeHint) {
		// overrides can add additional information to include e.g. min length
		// for texts
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public T getValue() {
		return value;
	}

	/**
	 * Validation runs first, so a rejected value leaves the old one in place.
	 */
	public void setValue(T value) throws ValidationException {

		validate(value);
		
		this.value = value;
	}
	
	/**
	 * Only the mandatory check lives here; overrides must call super to keep it, as WeightProperty
	 * does.
	 */
	public void validate(T val) throws ValidationException {
		if (val == null && isMandatory)
			throw new ValidationException("Field cannot be left empty");
	};
	
	public boolean isMandatory() {
		return isMandatory;
	}
	
	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * If user supplied a string encoded value, can throw exception if cannot be converted.
	 * By default not supported.
	 */
	public void parseStringValue(String val) throws Exception {
		throw new Exception ("Parsing not implemented");
	}
	
	/**
	 * Subclasses pass value to the new instance as it is, so a list value is shared by both
	 * copies.
	 */
	abstract public Property<T> clone();
	
	public String toStringValue() {
		// value must not be null here.
		return value.toString();
	}

}
