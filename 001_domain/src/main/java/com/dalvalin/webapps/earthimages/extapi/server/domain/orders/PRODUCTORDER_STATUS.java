/*
 * Seventeen per-product order states ending in Unknown; their declaration order fixes each ordinal
 * value.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.orders;

public enum PRODUCTORDER_STATUS {
	Waiting, Documentation, DocumentationProvided, ChangeRequested, Quoted, Accepted, Cancelled, InProduction,
	Suspended, Terminated, Failed, Rejected, Completed, Payment, Paid, Delivered, Unknown

}
