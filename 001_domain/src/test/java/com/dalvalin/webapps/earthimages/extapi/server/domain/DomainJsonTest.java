/*
 * Checks how the domain objects map to JSON through a default Jackson ObjectMapper, so whatever is
 * tested comes from the domain classes themselves. Account settings make a round trip, leave unset
 * fields out and write the expiry date as a UTC string. The two order requests read past keys they
 * don't know, while the polygon selection policy refuses them. The policy keeps its nested price
 * on both read and write.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.dalvalin.webapps.earthimages.extapi.server.domain.account.AccountSettings;
import com.dalvalin.webapps.earthimages.extapi.server.domain.orders.CatalogueProductOrderRequest;
import com.dalvalin.webapps.earthimages.extapi.server.domain.orders.CoverageOrderRequest;
import com.dalvalin.webapps.earthimages.extapi.server.domain.orders.PolygonSelectionPolicy;
import com.dalvalin.webapps.earthimages.extapi.server.domain.policies.PRODUCT_SELECTION;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;

public class DomainJsonTest {

	private final ObjectMapper mapper = new ObjectMapper();

	@Test
	public void accountSettingsLeaveNullsOutAndWriteTheExpiryDateInUTC() throws Exception {
		AccountSettings settings = new AccountSettings();
		settings.setMaxPointsPolygon(100);
		// new Date(0) is the epoch, so the check below holds only if the date is written in UTC
		// with milliseconds and a Z suffix.
		settings.setExpiryDate(new Date(0));
		String json = mapper.writeValueAsString(settings);
		assertTrue(json.contains("\"expiryDate\":\"1970-01-01T00:00:00.000Z\""));
		// accountName is never set, so it must be left out, not written as null.
		assertFalse(json.contains("accountName"));
		AccountSettings read = mapper.readValue(json, AccountSettings.class);
		assertEquals(new Date(0), read.getExpiryDate());
		assertEquals(100, read.getMaxPointsPolygon());
	}

	@Test
	public void orderRequestsIgnoreUnknownFields() throws Exception {
		// The unknown keys sit both at the top level and inside a nested order parameter, so both
		// types must read past them.
		CoverageOrderRequest coverage = mapper.readValue("{\"searchId\":\"s1\",\"unknown\":1,"
				+ "\"orderParameters\":[{\"orderParameterId\":3,\"value\":\"v\",\"other\":true}],\"license\":{\"orderParameterId\":4}}", CoverageOrderRequest.class);
		assertEquals("s1", coverage.getSearchId());
		assertEquals("v", coverage.getOrderParameters().get(0).getValue());
		assertEquals(Long.valueOf(4), coverage.getLicense().getOrderParameterId());
		CatalogueProductOrderRequest product = mapper.readValue("{\"selectionType\":\"POLYGON_SELECTION\",\"extra\":\"x\"}", CatalogueProductOrderRequest.class);
		assertEquals(PRODUCT_SELECTION.POLYGON_SELECTION, product.getSelectionType());
	}

	/**
	 * The same kind of extra key must fail here with Jackson's error for an unrecognized property.
	 */
	@Test(expected = UnrecognizedPropertyException.class)
	public void anUnknownFieldIsRefusedWhereNotIgnored() throws Exception {
		mapper.readValue("{\"minArea\":25,\"unknown\":1}", PolygonSelectionPolicy.class);
	}

	@Test
	public void polygonSelectionPolicyCarriesItsPrice() throws Exception {
		PolygonSelectionPolicy policy = mapper.readValue("{\"pricePerSqms\":{\"value\":2.5,\"currency\":\"EUR\"},\"minArea\":25}", PolygonSelectionPolicy.class);
		assertEquals(2.5, policy.getPricePerSqms().getValue(), 0);
		String json = mapper.writeValueAsString(policy);
		// The whole substring is matched, so the price must be written with value before currency.
		assertTrue(json.contains("\"pricePerSqms\":{\"value\":2.5,\"currency\":\"EUR\"}"));
		// notes was not in the input, so it must not be written.
		assertFalse(json.contains("notes"));
	}
}
