/*
 * Parse-tree node for an if statement: the evaluator runs trueStatement when condition yields true
 * or a positive number, else falseStatement, which may be null.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

import java.util.List;

public class ConditionalSymbolToken extends SymbolToken {
	public ConditionalSymbolToken() {
		type = "conditional";
	}

	public ConditionalSymbolToken(SymbolToken condition, List<SymbolToken> trueStatement, List<SymbolToken> falseStatement) {
		this();
		this.condition = condition;
		this.trueStatement = trueStatement;
		this.falseStatement = falseStatement;
	}

	SymbolToken condition;
	List<SymbolToken> trueStatement;
	List<SymbolToken> falseStatement;
}
