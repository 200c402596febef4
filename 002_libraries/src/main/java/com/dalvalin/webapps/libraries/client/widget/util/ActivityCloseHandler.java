/*
 * Callback that Activity.close() runs on each registered handler.
 */
package com.dalvalin.webapps.libraries.client.widget.util;

public interface ActivityCloseHandler {

	void onActivityClose();
}
