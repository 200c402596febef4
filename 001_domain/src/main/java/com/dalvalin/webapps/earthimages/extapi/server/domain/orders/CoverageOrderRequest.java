/*
 * JSON request to order coverage of an area of interest, tied to a search id and an order policy.
 * Unknown properties are ignored when it is read, and option values arrive as id-value pairs.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.orders;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CoverageOrderRequest {
	
	String aoiWKT;
	String searchId;
	/**
	 * Boxed, so a missing policy id reads as null.
	 */
	Long orderPolicyId;
	List<OrderParameterRequest> orderParameters;
	OrderParameterRequest license;
	/**
	 * A plain String that is not parsed or checked as a URL here; it is kept alongside the licence
	 * parameter.
	 */
	String licenseSignedURL;
	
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
	public String getLicenseSignedURL() {
		return licenseSignedURL;
	}
	public void setLicenseSignedURL(String licenseSignedURL) {
		this.licenseSignedURL = licenseSignedURL;
	}

}
