/*
 * Polarisation mode choices, including All; fromString is a case-sensitive valueOf wrapper.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

public enum RADAR_POLS_TYPES {
		All, Single, Dual, Full;
		public RADAR_POLS_TYPES fromString(String value) {
			return RADAR_POLS_TYPES.valueOf(value);
		}	
}
