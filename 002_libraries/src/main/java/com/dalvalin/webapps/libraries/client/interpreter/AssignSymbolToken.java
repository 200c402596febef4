/*
 * Parse-tree node for assignment: name is the target, and value holds the expression token.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

public class AssignSymbolToken extends SymbolToken {
	public AssignSymbolToken() {
		type = "assign";
	}

	public AssignSymbolToken(String name, Object value) {
		this();
		this.name = name;
		this.value = value;
	}

	String name;
}
