/*
 * Lists eight HTTP request methods as enum constants, one per method name.
 */
package com.dalvalin.webapps.libraries.server;

public enum RequestMethod {
	
	GET, 
	HEAD,
	POST,
	PUT, 
	PATCH,
	DELETE,
	OPTIONS,
	TRACE
	
}
