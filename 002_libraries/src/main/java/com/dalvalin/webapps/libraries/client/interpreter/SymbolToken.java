/*
 * Parse-tree node that also carries the binding power and actions of OperationalToken. Leaves use
 * type and value, and operators hold operands in left and right.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

class SymbolToken extends OperationalToken {

	public SymbolToken() {
	}

	public SymbolToken(int lbp, Action nud, Action led, String type, Object value, SymbolToken left, SymbolToken right) {
		super(lbp, nud, led);
		this.type = type;
		this.value = value;
		this.left = left;
		this.right = right;
	}

	public SymbolToken(OperationalToken operationalToken) {
		super(operationalToken);
	}

	String			type;
	Object			value;
	SymbolToken	left, right;

}
