/*
 * Two orbit pass directions, with no string-parsing helper.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

public enum ORBITDIRECTION {
				ASCENDING, DESCENDING
}
