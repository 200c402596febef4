/*
 * Two statistic keys, searchProductsCalls and searchProductsMeanTime, with no parsing helper.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.account;

public enum STATS_TYPE {
		searchProductsCalls, searchProductsMeanTime
}
