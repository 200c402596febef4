/*
 * Three optical sensor kinds; fromString matches exact, case-sensitive constant names.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

public enum OPTICAL_TYPE {
	PAN, MULTI, HYPER;
	
	public OPTICAL_TYPE fromString(String value) {
		return OPTICAL_TYPE.valueOf(value);
	}

}
