/*
 * One id-value pair for an order option, with the value always carried as text. Unknown JSON
 * properties are ignored when it is read.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.orders;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderParameterRequest {
	
	/**
	 * Boxed, so a missing id reads as null.
	 */
	Long orderParameterId;
	
	String value;

	public Long getOrderParameterId() {
		return orderParameterId;
	}

	public void setOrderParameterId(Long orderParameterId) {
		this.orderParameterId = orderParameterId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	

}
