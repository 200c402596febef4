package com.dalvalin.webapps.libraries.client.widget.util;

public interface Progress {

	/** @param progress the part of the work done, from 0 to 1 */
	void update(double progress);
}
