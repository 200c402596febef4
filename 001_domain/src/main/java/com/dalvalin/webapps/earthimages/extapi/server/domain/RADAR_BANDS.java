/*
 * Five radar bands; fromString resolves exact, case-sensitive constant names through valueOf.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

public enum RADAR_BANDS {
	LBand, SBand, CBand, XBand, KuBand;
	public RADAR_BANDS fromString(String value) {
		return RADAR_BANDS.valueOf(value);
	}
}
