/*
 * Tests GeoIPFindUtil.getCountryCode against a local HTTP stub that a Python script serves for the
 * whole class. The stub starts once before the tests and is destroyed after them, and a system
 * property holds a query URL template aimed at its port.
 */
package com.dalvalin.webapps.libraries.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GeoIPFindUtilTest {

	private static Process stub;

	@BeforeClass
	public static void startStub() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port, and the socket is closed again so the
		// script can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		stub = new ProcessBuilder("python3", new File("../stubs/ipinfo_stub.py").getPath(), String.valueOf(port), "testkey").redirectErrorStream(true).start();
		// This blocks until the script prints its first line, so the tests start only after that.
		new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		System.setProperty("geoip.queryUrl", "http://localhost:" + port + "/v3/ip-city/?key=$key&ip=$ip&format=json");
	}

	@AfterClass
	public static void stopStub() {
		stub.destroy();
	}

	@Test
	public void findsTheCountryOfAnAddress() throws Exception {
		assertEquals("ES", GeoIPFindUtil.getCountryCode("testkey", "31.4.12.7"));
	}

	@Test
	public void anErrorStatusReachesTheCaller() {
		// A wrong key, a private address and a malformed one must each end in the same exception
		// message.
		for (String[] query : new String[][] {{"badkey", "31.4.12.7"}, {"testkey", "10.1.1.1"}, {"testkey", "not an address"}}) {
			try {
				GeoIPFindUtil.getCountryCode(query[0], query[1]);
				fail("expected an error for " + query[1]);
			} catch (Exception e) {
				assertEquals("Could not retrieve country code from API", e.getMessage());
			}
		}
	}
}
