package com.dalvalin.webapps.libraries.client.widget.util;

public class Util {

	/** Side of a widget where a popup or tooltip is shown. */
	public enum TYPE {
		left, right, top, below
	}
}
