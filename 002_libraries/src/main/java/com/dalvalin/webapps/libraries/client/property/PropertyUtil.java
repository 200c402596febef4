/*
 * Looks properties up by name in a plain list, either returning the Property itself or its value
 * cast to a type the caller picks.
 */
package com.dalvalin.webapps.libraries.client.property;

import com.dalvalin.webapps.libraries.client.property.domain.Property;

import java.util.List;

public class PropertyUtil {
	public static Property getProperty(List<Property> properties, String name, boolean caseSensitive) {
		// Linear scan that returns the first match, so with duplicate names later entries are
		// never found; null is returned when nothing matches.
		for (Property prop : properties) {
			if (caseSensitive ? prop.getName().contentEquals(name) : prop.getName().equalsIgnoreCase(name)) return prop;
		}
		return null;
	}
	
	public static <T> T getPropertyValue(List<Property> properties, String name, boolean caseSensitive) {
		Property prop = getProperty(properties, name, caseSensitive);
		T ret = null;
		// Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
		// here.
		if(prop != null) ret = (T) prop.getValue();
		return ret;
	}
}
