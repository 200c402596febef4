/*
 * Price and limits for selecting part of a product by polygon, written to JSON with null
 * properties omitted.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.orders;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.dalvalin.webapps.earthimages.extapi.server.domain.price.Price;
import com.webcohesion.enunciate.metadata.DocumentationExample;

/**
 * Only pricePerSqms and notes can be null and so omitted; the numeric limits are always written,
 * as 0 when unset.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PolygonSelectionPolicy {
	
	Price pricePerSqms;
	double minArea;
	double minAcrossWidth;
	int maxNumberOfPoints;
	String notes;
	
	public Price getPricePerSqms() {
		return pricePerSqms;
	}
	public void setPricePerSqms(Price pricePerSqms) {
		this.pricePerSqms = pricePerSqms;
	}
	
	/**
	 * Supplies "25" as the sample value in Enunciate-generated API documentation; it does not set
	 * a default for minArea.
	 */
	@DocumentationExample("25")
	public double getMinArea() {
		return minArea;
	}
	public void setMinArea(double minArea) {
		this.minArea = minArea;
	}
	public double getMinAcrossWidth() {
		return minAcrossWidth;
	}
	public void setMinAcrossWidth(double minAcrossWidth) {
		this.minAcrossWidth = minAcrossWidth;
	}
	public int getMaxNumberOfPoints() {
		return maxNumberOfPoints;
	}
	public void setMaxNumberOfPoints(int maxNumberOfPoints) {
		this.maxNumberOfPoints = maxNumberOfPoints;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getNotes() {
		return notes;
	}
	
	

}
