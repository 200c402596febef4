/*
 * Enumerates two selection modes, WHOLE_PRODUCT and POLYGON_SELECTION, with no further data or
 * behavior.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.policies;

public enum PRODUCT_SELECTION {
				WHOLE_PRODUCT, POLYGON_SELECTION
}
