/*
 * Turns rule text into a flat list of LexTokens ending with an END token, scanning one character
 * at a time. The position and text live in fields shared by the helper methods. Each character is
 * checked in turn for whitespace (skipped), operator characters, a quote opening a string, a digit
 * starting a number, and finally an identifier.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lexical analysis of the rule language.
 * Parses the source code into tokens.
 *
 */
public class Lexer {
	private int currentIndex;
	private String ruleValue;


	public List<LexToken> performLexing(String rule) throws Exception {
		List<LexToken> tokens = new ArrayList<LexToken>();
		// The appended space keeps lookahead and advance in bounds at the last real character; the
		// loop stops before this sentinel.
		ruleValue = rule + " ";
		currentIndex = 0;

		while (currentIndex < ruleValue.length()-1) {
			String value = getValue();

			if (isWhiteSpace(value))
			{
				advance();
				continue;
			}
			
			if (isSpecialCharacter(value))
			{
				// Looks one character ahead, so "<=" becomes one token while "<" followed by a
				// space stays alone.
				if (isDoubleCharacterOperator(value + getValue(currentIndex+1))) {
					advance();
					value += getValue();					
				}
					
				tokens.add(new LexToken(value, value));
				advance();
				continue;
			}

			if (isQuote(value))
			{
				String str = "";
				// Advances until an unescaped quote. On an escaped quote the backslash already
				// appended is dropped first, so the source "a\"b" yields a"b.
				while (!isQuote(advance()) || isEscaped()) 
					str = (isQuote(getValue()) ? str.substring(0, str.length() - 1) : str) + getValue();
				tokens.add(new LexToken(LexToken.TYPE.STRING.toString(), str));
				advance();
				continue;
			}

			if (isDigit(value))
			{
				String number = value;

				while (isDigit(advance()))
					number += getValue();

				// A dot after the digits is appended and further digits follow, so 12.5 gives 12.5
				// and "3." parses as 3.0.
				if (getValue().equals("."))
					do {
						number += getValue();
					} while (isDigit(advance()));

				tokens.add(new LexToken(LexToken.TYPE.NUMBER.toString(), Double.parseDouble(number)));
				continue;
			}

			if (isIdentifier(value))
			{
				String chars = value;

				while (isIdentifier(advance()))
					chars += getValue();

				tokens.add(new LexToken(LexToken.TYPE.IDENTIFIER.toString(), chars));
				continue;
			}

			throw new Exception("Could not parse: "+value);

		}

		tokens.add(new LexToken(LexToken.TYPE.END.toString(), null));

		return tokens;
	}

	private boolean isQuote(String value) {
		return "\"".equals(value);
	}


	private boolean isEscaped() {
		return currentIndex > 0 && getValue(currentIndex-1).equals("\\");
	}


	private String advance()
	{
		currentIndex++;
		return getValue();
	}
	

	private String getValue()
	{
		return getValue(currentIndex);
	}

	private String getValue(int index) {
		return ruleValue.charAt(index)+"";
	}

	static boolean isSpecialCharacter(String token) {
		return token.matches("[+\\-*\\/\\^%=(){},<>!&|]");
	}
	
	static boolean isDoubleCharacterOperator(String token) {
		// The trailing ';' keeps the check to whole pairs: "<=;" matches, but "=<" is not found.
		return "<=;>=;&&;!=;||;==;".contains(token+";");
	}
	
	static boolean isDigit(String token) {
		return token.matches("[0-9]");
	}

	static boolean isWhiteSpace(String token) {
		return token.matches("\\s");
	}

	/**
	 * Any other character counts, so letters, underscores and dots run together: a.b is a single
	 * identifier.
	 */
	static boolean isIdentifier(String token) {
		return !isSpecialCharacter(token) && !isDigit(token) && !isWhiteSpace(token);
	}

}
