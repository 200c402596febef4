/*
 * String property with optional length bounds, a regex pattern, a line count and a plain-text
 * flag. Every constructor chains to the nine-argument one, which marks the property mandatory
 * exactly when minLength is positive. validate, which setValue in Property runs before storing,
 * checks length and then pattern, so parseStringValue rejects bad text. getDescription can append
 * the length bounds as a hint.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

/**
 * Text Property Class
 *
 */
public class TextProperty extends Property<String> {

	private static final long serialVersionUID = 1L;
	/**
	 * Zero disables either bound; a zero minLength also makes the property non-mandatory.
	 */
	int minLength, maxLength;
	String pattern;
	int lines = 1;
	boolean isPlainText = true;

	public TextProperty(){
	}
	
	public TextProperty(String name, String description, String value, Boolean isEditable) {
		this(name, description, value, isEditable, 0, 0);
	}

	public TextProperty(String name, String description, String value, Boolean isEditable, 
			int minLength, int maxLength) {
		this(name, description, value, isEditable, minLength, maxLength, "");
	}

	/**
	 * Constructor with min-length max-length and regex pattern
	 */
	public TextProperty(String name, String description, String value, Boolean isEditable, 
			int minLength, int maxLength, String pattern) {
		
		this(name, description, value, isEditable, minLength, maxLength, pattern, 1, true);
	}


	/**
	 * Constructor with all parameters
	 */
	public TextProperty(
			String name, String description, String value, Boolean isEditable,
			int minLength, int maxLength, String pattern, int lines, boolean isPlaintext) {

		super(name, description, value, minLength > 0, isEditable);
		
		// This replacement bypasses validate, so "" is stored even when minLength is positive.
		if (value == null) {
			this.value = "";
		}
		
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.pattern = pattern;
		this.lines = lines;
		this.isPlainText = isPlaintext;
	}

	@Override
	public void validate(String val) throws ValidationException {

		// Only the first failing check is reported. With maxLength 5, "abcdefg" gives "max 5
		// characters, currently 7". String.matches requires the pattern to match the whole text.
		if (val == null || val.length() < minLength) {
			throw new ValidationException("min " + minLength + " characters");
		}

		else if (maxLength != 0 && val.length() > maxLength) {
			throw new ValidationException(
					"max " + maxLength + " characters, currently " + val.length());
		}

		else if (pattern != null && pattern.length() != 0 && !val.matches(pattern))
			throw new ValidationException("malformed text");

	}

	public boolean isPlainText() {
		
		return isPlainText;
	}
	
	public int getLines() {
		
		return lines;
	}
	
	public int getMinLength() {
		return minLength;
	}
	
	public int getMaxLength() {
		return maxLength;
	}
	
	@Override
	public String getDescription(boolean includeHint) {
		
		if (includeHint) {
			
			String s = description;
			
			// Description "Name" with min 2 and max 20 gives "Name, min 2 chars, max 20 chars".
			if (minLength > 0) {
				s += ", min " + minLength + " chars";
			}
			
			if (maxLength > 0) {
				s += ", max " + maxLength + " chars";
			}
			
			return s;
		}
		else {
			return description;
		}
	}

	@Override
	public void parseStringValue(String val) throws Exception {
		setValue(val);
	}
	
	@Override
	public Property<String> clone() {

		return new TextProperty(name, description, value, isEditable, minLength,
				maxLength, pattern, lines, isPlainText);
	}
	
}
