/*
 * Parse-tree node defining a named function; args are identifier tokens naming the parameters, and
 * value holds the single body token.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

import java.util.List;

public class FunctionSymbolToken extends SymbolToken {
	public FunctionSymbolToken() {
		type = "function";
	}

	public FunctionSymbolToken(String name, List<SymbolToken> args, Object value) {
		this();
		this.name = name;
		this.args = args;
		this.value = value;
	}

	String name;
	List<SymbolToken> args;
}
