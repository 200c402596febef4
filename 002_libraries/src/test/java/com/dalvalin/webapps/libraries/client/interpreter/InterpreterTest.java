/*
 * Exercises the script interpreter through its two entry points: executes for a one-off script,
 * and load, setVariable and run for a script rerun with changing inputs. Statements are separated
 * only by spaces, numbers come back as Double and strings as String.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class InterpreterTest {

	@Test
	public void executesNumbersStringsVariablesFunctionsAndConditions() throws Exception {
		assertEquals(7.0, new Interpreter().executes("a = 3  b = a * 2 + 1  b"));
		assertEquals("ab", new Interpreter().executes("\"a\" + \"b\""));
		assertEquals("big", new Interpreter().executes("x = 5  if (x + 1 > 3 && !(x >= 10) || x <= 0) { \"big\" } else { \"small\" }"));
		// The result is -4, not 4, so the power is applied before the unary minus: -(2^2).
		assertEquals(-4.0, new Interpreter().executes("-2 ^ 2"));
	}

	@Test
	public void loadThenSetVariablesThenRun() throws Exception {
		Interpreter interpreter = new Interpreter();
		interpreter.load("if (size < 10) { \"small\" } else { \"large\" }");
		interpreter.setVariable("size", 4.0);
		assertEquals("small", interpreter.run());
		interpreter.setVariable("size", 40.0);
		assertEquals("large", interpreter.run());
	}

	@Test
	public void functionArgumentsStayInsideTheirCall() throws Exception {
		// Here x is bound only inside f(3), and the script returns the later top-level x = 10.
		assertEquals(10.0, new Interpreter().executes("f(x) = x * 2  y = f(3)  x = 10  x"));
		// The recursion gives 5*4*3*2*1 = 120, with each call holding its own n.
		assertEquals(120.0, new Interpreter().executes("fact(n) = if (n <= 1) { 1 } else { n * fact(n - 1) }  fact(5)"));
		// each interpreter keeps its own functions
		Interpreter first = new Interpreter();
		first.executes("g(x) = x * 2");
		new Interpreter().executes("g(x) = x + 100");
		// If the two interpreters shared their functions, this call would give 101 instead of 2.
		assertEquals(2.0, first.executes("g(1)"));
	}

	@Test
	public void unknownVariablesAndFunctionsAreErrors() {
		assertError("y + 1", "Unknown variable y");
		assertError("undefinedFunction(1)", "Undefined function undefinedFunction");
	}

	private void assertError(String script, String message) {
		try {
			new Interpreter().executes(script);
			fail("expected an error for " + script);
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}
