/*
 * Runs rule source through lexing, parsing and evaluation, either at once with executes or as load
 * followed by run, which re-evaluates the stored tree. All instances share one static lexer and
 * parser, while each owns an evaluator, so its variables and functions persist across runs.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

import java.util.List;

/**
 * Interprets rules and executes them.
 *
 */
public class Interpreter {
	private static Lexer lexer;
	private static Parser parser;
	private Evaluator evaluator = new Evaluator();
	private List<LexToken> tokens;
	private List<SymbolToken> parseTree;
	
	public Interpreter() {
		if (lexer==null) {
			lexer = new Lexer();
			parser = new Parser();
		}
	}

	public Object executes(String value) throws Exception {
		tokens = lexer.performLexing(value);

		parseTree = parser.parse(tokens);

		return evaluator.evaluate(parseTree);
	}


	public void load(String value) throws Exception {
		tokens = lexer.performLexing(value);
		parseTree = parser.parse(tokens);
	}

	public Object run() throws Exception {
		return evaluator.evaluate(parseTree);
	}

		
	public void setVariable(String name, Object value) {
		evaluator.setVariable(name, value);
	}
}
