/*
 * Contract for objects whose settings are read and written as a list of Property; either direction
 * may reject input with ValidationException.
 */
package com.dalvalin.webapps.libraries.client.property.domain;

import com.dalvalin.webapps.libraries.client.widget.ValidationException;

import java.util.List;

public interface HasProperties {
	public List<Property> getProperties() throws ValidationException;
	public void setProperties(List<Property> properties) throws ValidationException;
}
