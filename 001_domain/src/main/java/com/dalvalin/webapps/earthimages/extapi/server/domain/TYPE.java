/*
 * Three kinds, ARCHIVE, PLANNEDACQ and TASKING, with no fromString helper, unlike the other enums
 * here.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

public enum TYPE {
	ARCHIVE, PLANNEDACQ, TASKING
}
