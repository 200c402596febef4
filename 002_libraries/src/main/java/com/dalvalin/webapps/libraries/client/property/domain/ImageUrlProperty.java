/*
 * Mandatory string property for an image address that carries the expected width and height in
 * pixels for display hints.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

public class ImageUrlProperty extends Property<String> {
	private static final long serialVersionUID = 1L;
	private int width;
	private int height;

	public ImageUrlProperty() {
	}

	public ImageUrlProperty(String name, String description, String value, Boolean isEditable, int width, int height) {
		super(name, description, value, true, isEditable);
		this.width = width;
		this.height = height;
	}

	@Override
	public String getDescription(boolean includeHint) {
		// Example: "Logo" with width 100 and height 50 and the hint gives "Logo, width 100px,
		// height 50px".
		return description + (includeHint ? ", width " + width + "px, height " + height + "px" : "");
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
	@Override
	public Property<String> clone() {
		return new ImageUrlProperty(name, description, value, isEditable, width, height);
	}
}
