/*
 * Polygon handle whose tooltip can be set; UniPolygonImpl forwards the call to the JS polygon.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface UniPolygon {

	void setTooltip(String tooltip);
}
