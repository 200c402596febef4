/*
 * Mutable pair of a numeric amount and a currency string, set and read through plain accessors
 * with no validation.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.price;

public class Price {
	
	double value;
	
	String currency;
	
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

}
