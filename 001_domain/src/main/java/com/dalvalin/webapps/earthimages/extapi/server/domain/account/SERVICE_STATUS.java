/*
 * Account service states; getName returns the stored description text, while the built-in name()
 * still returns the constant name.
 */
package com.dalvalin.webapps.earthimages.extapi.server.domain.account;

public enum SERVICE_STATUS {
		running("Service is running"), suspended("Service has been suspended");
		
		private final String name;       
	    private SERVICE_STATUS(String s) {
	        name = s;
	    }

	    public String getName() {
	        return name;
	    }
}
