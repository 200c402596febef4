/*
 * Order lifecycle states; their declaration order fixes the ordinal values and compareTo results.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.orders;

public enum ORDER_STATUS {

	REQUESTED, CANCELLED, QUOTED, QUOTEREJECTED, ACCEPTED, INPRODUCTION, FAILED, COMPLETED, DELIVERED

}
