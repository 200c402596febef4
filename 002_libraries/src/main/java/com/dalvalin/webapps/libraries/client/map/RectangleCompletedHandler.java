/*
 * Callback receiving the EOBounds of a completed rectangle.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface RectangleCompletedHandler {
	public void onRectangleCompleted (EOBounds bounds);
}
