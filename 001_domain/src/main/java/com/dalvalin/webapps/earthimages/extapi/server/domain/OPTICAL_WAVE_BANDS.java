/*
 * Nine optical wave bands; fromString needs an exact, case-sensitive name and otherwise throws
 * from valueOf.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

public enum OPTICAL_WAVE_BANDS {
			oceanBlue, blue, green, red, redEdge, NIR, SWIR,MWIR,TIR;
			public OPTICAL_WAVE_BANDS fromString(String value) {
				return OPTICAL_WAVE_BANDS.valueOf(value);
			}		
}
