/*
 * Per-account permissions and usage limits, written to JSON by Jackson through the getters. Each
 * value is carried by a plain getter and setter, and no setter checks ranges or consistency. The
 * limits are stored as given, so any enforcement of them must happen in the code that reads this
 * object.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.account;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;

/**
 * NON_NULL drops only null values, so only accountName, serviceStatus, sensorsEnabled and
 * expiryDate can be left out; every primitive limit is always written, as 0 or false when it was
 * never set.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AccountSettings {
	
	String accountName;
	SERVICE_STATUS serviceStatus;
	/**
	 * Held as one String rather than a collection, and nothing here sets or checks how several
	 * sensors are written in it.
	 */
	String sensorsEnabled;
	boolean orderingAllowed;
	boolean queryFutureAllowed;
	/**
	 * Primitive int and double limits cannot be null, so an unset limit is indistinguishable from
	 * an explicit zero in the JSON output.
	 */
	int maxFileSizeKBytes;
	int maxPointsPolygon;
	double maxAreaSqkms;
	int maxResultsReturned;
	int maxQueriesPerMinute;
	int maxQueriesPerMonth;
	/**
	 * Written as year-month-day, a literal T, the time with milliseconds and a literal Z, always
	 * in UTC, so the Z suffix matches the zone actually used.
	 */
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone="UTC")
	Date expiryDate;
	
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public SERVICE_STATUS getServiceStatus() {
		return serviceStatus;
	}
	public void setServiceStatus(SERVICE_STATUS serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
	public String getSensorsEnabled() {
		return sensorsEnabled;
	}
	public void setSensorsEnabled(String sensorsEnabled) {
		this.sensorsEnabled = sensorsEnabled;
	}
	public boolean isOrderingAllowed() {
		return orderingAllowed;
	}
	public void setOrderingAllowed(boolean orderingAllowed) {
		this.orderingAllowed = orderingAllowed;
	}
	public boolean isQueryFutureAllowed() {
		return queryFutureAllowed;
	}
	public void setQueryFutureAllowed(boolean queryFutureAllowed) {
		this.queryFutureAllowed = queryFutureAllowed;
	}
	public int getMaxFileSizeKBytes() {
		return maxFileSizeKBytes;
	}
	public void setMaxFileSizeKBytes(int maxFileSizeKBytes) {
		this.maxFileSizeKBytes = maxFileSizeKBytes;
	}
	public int getMaxPointsPolygon() {
		return maxPointsPolygon;
	}
	public void setMaxPointsPolygon(int maxPointsPolygon) {
		this.maxPointsPolygon = maxPointsPolygon;
	}
	public double getMaxAreaSqkms() {
		return maxAreaSqkms;
	}
	public void setMaxAreaSqkms(double maxAreaSqkms) {
		this.maxAreaSqkms = maxAreaSqkms;
	}
	public int getMaxResultsReturned() {
		return maxResultsReturned;
	}
	public void setMaxResultsReturned(int maxResultsReturned) {
		this.maxResultsReturned = maxResultsReturned;
	}
	public int getMaxQueriesPerMinute() {
		return maxQueriesPerMinute;
	}
	public void setMaxQueriesPerMinute(int maxQueriesPerMinute) {
		this.maxQueriesPerMinute = maxQueriesPerMinute;
	}
	public int getMaxQueriesPerMonth() {
		return maxQueriesPerMonth;
	}
	public void setMaxQueriesPerMonth(int maxQueriesPerMonth) {
		this.maxQueriesPerMonth = maxQueriesPerMonth;
	}
	public Date getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}
	
	
}
