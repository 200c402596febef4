/*
 * Three no-argument callbacks, for drag start, each drag step, and drag stop.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface DragEventHandler {
	public void onDragStart();

	public void onDrag();

	public void onDragStop();
}
