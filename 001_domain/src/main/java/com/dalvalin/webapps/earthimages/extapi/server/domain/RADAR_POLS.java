/*
 * Four radar polarisation pairs; fromString resolves exact constant names through valueOf.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

public enum RADAR_POLS {
			HH, HV, VH, VV;
			public RADAR_POLS fromString(String value) {
				return RADAR_POLS.valueOf(value);
			}
}
