/*
 * Incoming JSON request to order a catalogue product over an area of interest given as WKT text.
 * Jackson fills the fields through the setters and skips unknown properties instead of failing on
 * them. The product is named by two identifier strings, the pricing rules by an order policy id,
 * and extra options by id-value pairs.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.orders;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalvalin.webapps.earthimages.extapi.server.domain.policies.PRODUCT_SELECTION;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CatalogueProductOrderRequest {
	
	String geocentoId;
	String providerId;
	String aoiWKT;
	String searchId;
	/**
	 * Boxed Long, so an absent policy id stays null rather than becoming 0.
	 */
	Long orderPolicyId;
	/**
	 * Jackson maps this by exact constant name; ignoreUnknown covers extra properties only, so an
	 * unrecognised enum value still fails.
	 */
	PRODUCT_SELECTION selectionType;
	/**
	 * Held separately from aoiWKT, and nothing here checks that the two geometries relate to each
	 * other.
	 */
	String geometrySelectionWKT;
	List<OrderParameterRequest> orderParameters;
	/**
	 * The licence choice uses the same id-value shape as each order parameter, but is a single
	 * value rather than a list.
	 */
	OrderParameterRequest license;
	
	public String getGeocentoId() {
		return geocentoId;
	}
	public void setGeocentoId(String geocentoId) {
		this.geocentoId = geocentoId;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public String getAoiWKT() {
		return aoiWKT;
	}
	public void setAoiWKT(String aoiWKT) {
		this.aoiWKT = aoiWKT;
	}
	public String getSearchId() {
		return searchId;
	}
	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}
	public Long getOrderPolicyId() {
		return orderPolicyId;
	}
	public void setOrderPolicyId(Long orderPolicyId) {
		this.orderPolicyId = orderPolicyId;
	}
	public PRODUCT_SELECTION getSelectionType() {
		return selectionType;
	}
	public void setSelectionType(PRODUCT_SELECTION selectionType) {
		this.selectionType = selectionType;
	}
	public String getGeometrySelectionWKT() {
		return geometrySelectionWKT;
	}
	public void setGeometrySelectionWKT(String geometrySelectionWKT) {
		this.geometrySelectionWKT = geometrySelectionWKT;
	}
	public List<OrderParameterRequest> getOrderParameters() {
		return orderParameters;
	}
	public void setOrderParameters(List<OrderParameterRequest> orderParameters) {
		this.orderParameters = orderParameters;
	}
	public OrderParameterRequest getLicense() {
		return license;
	}
	public void setLicense(OrderParameterRequest license) {
		this.license = license;
	}

}
