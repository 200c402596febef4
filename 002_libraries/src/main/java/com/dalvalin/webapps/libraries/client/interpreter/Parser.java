/*
 * Turns a list of lexer tokens into a list of statement trees using Pratt (top-down operator
 * precedence) parsing. The constructor registers a left binding power (lbp) for each token type in
 * symbols, plus an optional prefix action (nud) and infix action (led). parse() calls expression()
 * once per statement. expression() runs the current token's nud, then keeps applying each
 * following token's led while that token's lbp exceeds the caller's power. The actions call back
 * into expression(), advance() and getToken(), and all of them share the tokens list and the
 * currentPosition cursor.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Parser {
	int	currentPosition	= 0;

	/**
	 * Looked up by each token's type string, so operator and punctuation tokens must carry exactly
	 * these literal keys, while numbers, strings, identifiers and END use their TYPE names.
	 */
	private HashMap<String, OperationalToken>	symbols;
	private List<LexToken>											tokens;

	/*
	 * Handlers for parsing with the Pratt algorithm
	 */

	public Parser() {
		symbols = new HashMap<String, OperationalToken>();

		// symbols which have no action
		symbol(",");
		// These terminators keep lbp 0, so expression() stops in front of them. They have no nud,
		// so an expression that starts with one fails with Unexpected LexToken.
		symbol(")");
		symbol("}");
		symbol(LexToken.TYPE.END.toString());

		// prefixes
		preFix("-", 8);
		// The operand is parsed at power 8, so -2*3 stops before * (lbp 7) and reads (-2)*3, but
		// -2^2 takes ^ (lbp 9) and reads -(2^2).
		preFix("!", 8);

		// symbols which have infix actions, arithmetic binding tighter than comparisons and logic
		infix(">", 5, null, null);
		infix("<", 5, null, null);
		infix(">=", 5, null, null);
		infix("<=", 5, null, null);
		infix("&&", 4, null, null);
		infix("||", 3, null, null);
		infix("==", 5, null, null);
		// A right power of 8 below its lbp of 9 makes ^ right-associative: in 2^3^2 the inner
		// expression(8) still takes the second ^, giving 2^(3^2). The other operators use rbp =
		// lbp and group left, so 1-2-3 reads (1-2)-3.
		infix("^", 9, 8, null);
		infix("*", 7, null, null);
		infix("/", 7, null, null);
		infix("%", 7, null, null);
		infix("+", 6, null, null);
		infix("-", 6, null, null);

		// declaration actions
		symbol("(", 0, new Action() {
			@Override
			public SymbolToken execute(SymbolToken leftToken) throws Exception {
				// Power 2 stops before '=' (lbp 1), so an assignment inside parentheses leaves '='
				// unconsumed and the ')' check below fails.
				SymbolToken value = expression(2);
				if (!getToken().type.equals(")"))
					throw new Exception("Expected closing parenthesis ')'");
				advance();
				return value;
			}
		}, null);

		symbol("{", 0, new Action() {
			@Override
			public SymbolToken execute(SymbolToken leftToken) throws Exception {
				throw new Exception("{ can only be used with an if statement");
			}
		}, null);

		symbol(LexToken.TYPE.NUMBER.toString(), 0, new Action() {
			@Override
			public SymbolToken execute(SymbolToken leftToken) throws Exception {
				return leftToken;
			}
		}, null);

		symbol(LexToken.TYPE.STRING.toString(), 0, new Action() {
			@Override
			public SymbolToken execute(SymbolToken leftToken) throws Exception {
				return leftToken;
			}
		}, null);

		symbol(LexToken.TYPE.IDENTIFIER.toString(), 0, new Action() {
			@Override
			public SymbolToken execute(SymbolToken nameToken) throws Exception {
				if (((String) nameToken.value).equals("if")) {
					if (!getToken().type.equals("("))
						throw new Exception("Missing parenthesis for if statement");
					advance();

					// condition
					SymbolToken condition = expression(0);

					if (!getToken().type.equals(")"))
						throw new Exception("Missing closing parenthesis in if statement");
					advance();

					// true statement
					if (!getToken().type.equals("{"))
						throw new Exception("Missing opening brackets for if true statement");
					advance();
					List<SymbolToken> trueStatement = new ArrayList<SymbolToken>();
					// The do-while demands at least one expression, so an empty {} fails because
					// '}' has no nud. A missing '}' fails once END is reached.
					do {
						trueStatement.add(expression(0));
					} while (!getToken().type.equals("}"));
					advance();

					// else statement
					List<SymbolToken> falseStatement = null;
					if (getToken().type.equals(LexToken.TYPE.IDENTIFIER.toString()) && ((String) getToken().value).equals("else")) {
						advance();

						if (!getToken().type.equals("{"))
							throw new Exception("Missing opening brackets for else statement");
						advance();
						falseStatement = new ArrayList<SymbolToken>();
						do {
							falseStatement.add(expression(0));
						} while (!getToken().type.equals("}"));
						advance();
					}
					return new ConditionalSymbolToken(condition, trueStatement, falseStatement);
				}

				if (getToken().type.equals("(")) {
					List<SymbolToken> args = new ArrayList<SymbolToken>();
					// Peeks past '(' without consuming it. For f() this branch advances over '(',
					// and the advance below skips ')'.
					if (tokens.get(currentPosition + 1).type.equals(")")) {
						advance();
					} else {
						// Each pass first skips '(' or ',' and then parses one argument at power
						// 2, so a trailing comma, as in f(a,), fails on ')'.
						do {
							advance();
							args.add(expression(2));
						} while (getToken().type.equals(","));

						if (!getToken().type.equals(")"))
							throw new Exception("Expected closing parenthesis ')'");
					}
					advance();
					return new CallSymbolToken((String) nameToken.value, args);

				} else {
					return nameToken;
				}
			}
		}, null);

		// '=' binds weakest. A call on the left, such as f(x) = x + 1, becomes a function
		// definition and needs identifier arguments. A plain name becomes an assignment, and
		// anything else is rejected.
		infix("=", 1, 2, new Action() {

			@Override
			public SymbolToken execute(SymbolToken leftToken) throws Exception {
				if (leftToken instanceof CallSymbolToken) {
					CallSymbolToken callToken = (CallSymbolToken) leftToken;
					for (SymbolToken arg : callToken.args) {
						if (!arg.type.equals(LexToken.TYPE.IDENTIFIER.toString()))
							throw new Exception("Invalid argument name");
					}
					return new FunctionSymbolToken(callToken.name, callToken.args, expression(2));
				} else if (leftToken.type.equals(LexToken.TYPE.IDENTIFIER.toString())) {
					return new AssignSymbolToken((String) leftToken.value, expression(2));
				} else {
					throw new Exception("Invalid left value to equal operator");
				}
			}
		});

	}

	/*
	 * Symbol list
	 */

	private void symbol(String type) {
		symbols.put(type, new OperationalToken());
	}

	private void symbol(String type, int lbp, Action nud, Action led) {
		OperationalToken token = symbols.get(type);
		if (token == null) {
			token = new OperationalToken();
			symbols.put(type, token);
		}
		// Only unset fields are filled, so the first value wins for each field. This lets '-' keep
		// its prefix nud and also gain infix lbp 6 and a led.
		if (token.lbp == 0)
			token.lbp = lbp;
		if (token.nud == null)
			token.nud = nud;
		if (token.led == null)
			token.led = led;
	}

	/*
	 * Parsing algorithm
	 */

	public List<SymbolToken> parse(List<LexToken> tokens) throws Exception {
		// Resets the cursor so the Parser can be reused. The list must end with an END token,
		// otherwise getToken() reads past its end and throws IndexOutOfBoundsException.
		this.tokens = tokens;
		this.currentPosition = 0;

		List<SymbolToken> parseTree = new ArrayList<SymbolToken>();

		while (!getToken().type.equals(LexToken.TYPE.END.toString())) {
			parseTree.add(expression(0));
		}

		return parseTree;
	}

	/*
	 * Interpreting the lexical tokens to symbols
	 */

	private SymbolToken advance() throws Exception {
		currentPosition++;
		return getToken();
	}

	private SymbolToken getToken() throws Exception {
		// Builds a fresh SymbolToken on every call, so repeated reads of one position return
		// distinct objects.
		return interpretToken(tokens.get(currentPosition));
	}

	private SymbolToken interpretToken(LexToken token) throws Exception {
		OperationalToken operationalToken = symbols.get(token.type);
		if (operationalToken == null)
			throw new Exception("Unknown operational token " + token.type);

		SymbolToken symbolToken = new SymbolToken(operationalToken);
		symbolToken.type = token.type;
		symbolToken.value = token.value;
		return symbolToken;
	}

	/**
	 * Trace of 1 + 2 * 3: NUMBER 1's nud returns itself. '+' has lbp 6 > 0, so its led calls
	 * expression(6), which reads 2, sees '*' with lbp 7 > 6 and folds 2 * 3 first. The result is
	 * +(1, *(2, 3)).
	 */
	private SymbolToken expression(int rbp) throws Exception {
		SymbolToken currentToken = getToken();
		advance();

		if (currentToken.nud == null)
			throw new Exception("Unexpected LexToken " + currentToken.type);

		SymbolToken leftToken = currentToken.nud.execute(currentToken);

		while (rbp < getToken().lbp) {
			currentToken = getToken();
			advance();

			if (currentToken.led == null)
				throw new Exception("Unexpected LexToken " + currentToken.type);

			leftToken = currentToken.led.execute(leftToken);
		}
		return leftToken;
	}

	private void infix(final String type, Integer lbp, final Integer rbp, Action led) {
		final int rightPower = (rbp != null) ? rbp : lbp;
		symbol(type, lbp, null, (led == null) ? new Action() {

			@Override
			public SymbolToken execute(SymbolToken leftToken) throws Exception {
				SymbolToken token = new SymbolToken();
				token.type = type;
				token.left = leftToken;
				token.right = expression(rightPower);
				return token;
			}
		} : led);

	}

	private void preFix(final String type, final Integer rbp) {
		symbol(type, 0, new Action() {

			@Override
			public SymbolToken execute(SymbolToken leftToken) throws Exception {
				SymbolToken token = new SymbolToken();
				token.type = type;
				token.right = expression(rbp);
				return token;
			}
		}, null);
	}
}
