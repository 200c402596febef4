/*
 * Single-method listener that ValueSpinner calls with its new clamped value.
 */
package com.dalvalin.webapps.libraries.client.widget.util;

public interface ValueChangeHandler<T> {

	void onValueChanged(T value);
}
