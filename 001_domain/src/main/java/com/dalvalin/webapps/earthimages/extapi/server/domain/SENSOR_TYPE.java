/*
 * Two sensor families, Optical and Radar; fromString wraps case-sensitive valueOf.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

public enum SENSOR_TYPE {
		Optical, Radar;
		public SENSOR_TYPE fromString(String value) {
			return SENSOR_TYPE.valueOf(value);
		}
}
