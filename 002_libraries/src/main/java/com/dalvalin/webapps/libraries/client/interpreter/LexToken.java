/*
 * Lexer output token; type holds a TYPE name or, for operators, the operator text itself.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

class LexToken {
	public enum TYPE {NUMBER,OPERATOR,IDENTIFIER,END,UNKNOWN,STRING}

	public LexToken() {}

	public LexToken(String type, Object value) {
		this.type = type;
		this.value = value;
	}

	String type;
	Object value;
}
