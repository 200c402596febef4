/*
 * Callback receiving the native key code of a pressed key.
 */
package com.dalvalin.webapps.libraries.client.widget.util;

public interface LastKeyPressed {

	void onKeyPressed(int nativeKeyCode);
}
