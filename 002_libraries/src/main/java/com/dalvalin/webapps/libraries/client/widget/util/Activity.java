package com.dalvalin.webapps.libraries.client.widget.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity (screen) the application currently shows. Popups register here and are hidden when the application
 * closes its current activity by calling {@link #close()}.
 */
public class Activity {

	private static final List<ActivityCloseHandler> closeHandlers = new ArrayList<ActivityCloseHandler>();

	public static void addCloseHandler(ActivityCloseHandler closeHandler) {
		closeHandlers.add(closeHandler);
	}

	public static void close() {
		for (ActivityCloseHandler closeHandler : new ArrayList<ActivityCloseHandler>(closeHandlers)) {
			closeHandler.onActivityClose();
		}
	}
}
