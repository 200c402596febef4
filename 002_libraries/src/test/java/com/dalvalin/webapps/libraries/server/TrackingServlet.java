/*
 * In-memory HTTP endpoint for tests: the servlet appends each POST body to one list and writes the
 * whole list back as plain text on each GET.
 */
package com.dalvalin.webapps.libraries.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Records what MouseTracker posts; a GET lists the records, one a line. */
public class TrackingServlet extends HttpServlet {

	/**
	 * The list lives as long as the servlet; both handlers are synchronized on it, so a GET never
	 * reads while a POST adds.
	 */
	private final List<String> records = new ArrayList<String>();

	@Override
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The body is read line by line and joined with \n, so \r\n becomes \n and a trailing line
		// break is dropped.
		records.add(request.getReader().lines().collect(Collectors.joining("\n")));
	}

	@Override
	protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain");
		// With no records, the response body is empty.
		response.getWriter().write(String.join("\n", records));
	}
}
