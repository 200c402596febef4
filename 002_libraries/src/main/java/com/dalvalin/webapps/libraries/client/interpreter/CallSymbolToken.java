/*
 * Parse-tree node for a function call; the evaluator evaluates args in order, then looks up name.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

import java.util.List;

public class CallSymbolToken extends SymbolToken {
	public CallSymbolToken() {
		type = "call";
	}

	public CallSymbolToken(String name, List<SymbolToken> args) {
		this();
		this.name = name;
		this.args = args;
	}

	String name;
	List<SymbolToken> args;
}
