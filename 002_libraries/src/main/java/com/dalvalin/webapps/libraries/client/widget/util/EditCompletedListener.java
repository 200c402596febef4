/*
 * Callback for an edit that ends with a value or is cancelled.
 */
package com.dalvalin.webapps.libraries.client.widget.util;

public interface EditCompletedListener<T> {

	void onEditCompleted(T value);

	void onEditCancelled();
}
