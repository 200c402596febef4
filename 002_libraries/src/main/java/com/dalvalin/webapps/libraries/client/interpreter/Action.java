/*
 * Single-method callback mapping one symbol token to another; it may throw.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

interface Action {
	public SymbolToken execute(SymbolToken symbol) throws Exception;
}
