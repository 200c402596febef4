/*
 * Walks a list of symbol tokens recursively, turning literals, operators, variable references,
 * assignments, if statements, calls and function definitions into Java values, mainly Double,
 * Boolean and String. The operator tables are static and are filled once by the first instance
 * constructed; functions, call arguments and variables belong to each instance. The first
 * statement that yields a non-null value ends evaluation and becomes the result. Assignments and
 * definitions yield null, so they run for their side effects and evaluation moves on. Variables
 * and defined functions persist across evaluate calls on the same instance.
 */
package com.dalvalin.webapps.libraries.client.interpreter;

import java.util.HashMap;
import java.util.List;

/**
 * Evaluates symbol tokens
 *
 */
public class Evaluator {
	/**
	 * Guards the one-time filling of the shared static operator maps and is set after the first
	 * constructor call.
	 */
	static boolean init = false;
    private static HashMap<String,NumberOperator> numberOperators = new HashMap<String, NumberOperator>();
    private static HashMap<String,BooleanOperator> booleanOperators = new HashMap<String, BooleanOperator>();
    private static HashMap<String,MixOperator> mixOperators = new HashMap<String, MixOperator>();
    /**
     * Holds the built-in functions registered by the constructor plus those defined by function
     * tokens; a later definition with the same name replaces the earlier one.
     */
    private HashMap<String,Function> functions = new HashMap<String, Function>();
    /**
     * Holds the parameter bindings of the function call now running and is swapped for each call;
     * it is looked up before variables, so a parameter shadows a variable of the same name.
     */
    private HashMap<String,Object> args = new HashMap<String,Object>();
    /**
     * Holds values from assignments and setVariable, kept for the instance's lifetime.
     */
    private HashMap<String,Object> variables = new HashMap<String,Object>();
	
	public Evaluator() {
		if (!init) {
			initNumberOperators();
			initBooleanOperators();
			initMixOperators();
			init = true;
		}
		initFunctions();
	}

	/**
	 * Returns the first non-null statement value, or null if the list is empty or every statement
	 * yields null. E.g. [x = 2, x * 3] assigns, then returns 6.0.
	 */
	public Object evaluate(List<SymbolToken> tokens) throws Exception {
		// parse all nodes of this body (if blocks are parsed through the node calls)
		for (SymbolToken token : tokens) {
			Object output = parseNode(token);
			if (output != null)
				return output;
		}
		
		return null;
	}

	/**
	 * Dispatches on the token in a fixed order: literal types, the three operator tables,
	 * identifiers, then token subclasses; a token matching none of these throws. A unary use of an
	 * operator leaves left null, so only right is evaluated.
	 */
	@SuppressWarnings("unchecked")
	private Object parseNode(SymbolToken token) throws Exception {

		// lowest level tokens (literals with no parameter or other tokens)
		if (token.type.equals(LexToken.TYPE.NUMBER.toString())) {
			return token.value;
		}
		if (token.type.equals(LexToken.TYPE.STRING.toString())) {
			return token.value;
		}

		// number operators
		if (numberOperators.containsKey(token.type)) {
			// Operands are cast to Double, so a String operand fails with ClassCastException
			// before the operator runs; right is evaluated before left.
			Double right = (Double)parseNode(token.right);
			if (token.left != null) {
				Double left = (Double)parseNode(token.left);
				return numberOperators.get(token.type).execute(left,right);
			}
			return numberOperators.get(token.type).execute(right);
		}
		// boolean operators
		if (booleanOperators.containsKey(token.type)) {
			// Both operands are always evaluated, so && and || do not short-circuit.
			Boolean right = (Boolean)parseNode(token.right);
			if (token.left != null) {
				Boolean left = (Boolean)parseNode(token.left);
				return booleanOperators.get(token.type).execute(left,right);
			}
			return booleanOperators.get(token.type).execute(right);
		}
		// mix operators
		if (mixOperators.containsKey(token.type)) {
			// Mixed operators receive the raw values and do their own type checks.
			Object right = parseNode(token.right);
			if (token.left != null) {
				Object left = parseNode(token.left);
				return mixOperators.get(token.type).execute(left,right);
			}
			return mixOperators.get(token.type).execute(right);
		}

		// references (lowest priority) to variables
		if (token.type.equals(LexToken.TYPE.IDENTIFIER.toString())) {
			// An identifier resolves first to a parameter of the running call, then to a variable;
			// if it is neither, evaluation throws.
			String name = (String)token.value;

			if (args.containsKey(name)) {
				return args.get(name);
			}

			if (variables.containsKey(name)) {
				return variables.get(name);
			}

			throw new Exception("Unknown variable "+name);
		}

		// assignment to variables
		if (token instanceof AssignSymbolToken) {
			// The right-hand expression is evaluated before it is stored, so x = x + 1 reads the
			// old x; returning null lets evaluation continue.
			variables.put(((AssignSymbolToken)token).name,parseNode((SymbolToken)token.value));
			return null;
		}
	
		// if statements
		if (token instanceof ConditionalSymbolToken) {
			ConditionalSymbolToken conditionalToken = (ConditionalSymbolToken)token;
			// A Boolean condition is used as is, and a Double counts as true only when greater
			// than zero, so 0.0 and -1.0 pick the false branch; any other type throws.
			Object value = parseNode(conditionalToken.condition);
			boolean conditionTrue = false;
			if (value instanceof Boolean) 
				conditionTrue = ((Boolean)(value)).booleanValue();
			else if (value instanceof Double) 
				conditionTrue = ((Double)(value)).doubleValue()>0;
			else throw new Exception("Illegal condition statement");

			// A null branch list, as for an if without else, yields null; inside a branch the
			// first non-null statement value returns at once as the enclosing result.
			List<SymbolToken> branchStatements = conditionTrue ? conditionalToken.trueStatement : conditionalToken.falseStatement;

			if (branchStatements != null)
			{
				for (SymbolToken statementToken : branchStatements)
				{
					Object result = parseNode(statementToken);
					if (result != null) return result;
				}
			}

			return null;

		}

		// call
		if (token instanceof CallSymbolToken) {
			CallSymbolToken callToken = (CallSymbolToken)token;

			int index = 0;
			// Arguments are evaluated left to right in the caller's context before the function is
			// looked up, so an undefined name still evaluates its arguments first.
			Object[] argValues = new Object[callToken.args.size()];
			for (SymbolToken argToken : callToken.args)
				argValues[index++] = parseNode(argToken);
			
			Function function = functions.get(callToken.name);
			if (function == null)
				throw new Exception("Undefined function "+callToken.name);
				
			return function.execute(argValues);
		}

		// function definition
		if (token instanceof FunctionSymbolToken) {
			final FunctionSymbolToken functionToken = (FunctionSymbolToken)token;
			
			// Registers a closure over the token instead of evaluating it, so the body runs only
			// when called. Parameters bind by position: fewer arguments than parameters throws
			// ArrayIndexOutOfBoundsException, and extra arguments are ignored. The single body
			// token's value is the return value.
			functions.put(functionToken.name, new Function() {
				@Override
				public Object execute(Object[] parameters) throws Exception {
					// each call gets its own arguments, restored on return so they leak neither out nor into recursion
					HashMap<String,Object> callerArgs = args;
					args = new HashMap<String,Object>();
					int index = 0;
					for (SymbolToken arg : functionToken.args)
						args.put((String)arg.value, parameters[index++]);
					
					try {
						return parseNode((SymbolToken) functionToken.value);
					} finally {
						args = callerArgs;
					}
				}
			});
			
			return null;
		}


		throw new Exception("Undefined token " + token.type);

	}

	/**
	 * Each operator takes a varargs array whose length is the operand count, one for unary use and
	 * two for binary; NumberOperator's type parameter lets comparisons return Boolean.
	 */
	interface NumberOperator<T> {
		T execute(Double ...parameters) throws Exception;
	}

	interface BooleanOperator {
		Boolean execute(Boolean ...parameters) throws Exception;
	}

	interface MixOperator {
		Object execute(Object ...parameters) throws Exception;
	}

	interface Function {
		Object execute(Object[] parameters) throws Exception;
	}
	
	/**
	 * Stores the value as given, without evaluation, so a reference returns exactly this object.
	 */
	public void setVariable(String name, Object value) {
		variables.put(name, value);
	}

	/**
	 * Only minus accepts one operand, meaning negation; every other operator here throws unless it
	 * gets exactly two.
	 */
	private void initNumberOperators() {
		numberOperators.put("-",new NumberOperator() {
			 public Double execute(Double...objects) throws Exception {
				if (objects==null||objects.length>2) throw new Exception("Wrong number of parameters for operator minus");
				if (objects.length==1) return -objects[0];
				return objects[0]-objects[1];
			}
		});

		numberOperators.put("*",new NumberOperator() {
			 public Double execute(Double...objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator multiplication");
				return objects[0]*objects[1];
			}
		});

		// Floating division, so 1 / 0 gives Infinity instead of throwing.
		numberOperators.put("/",new NumberOperator() {
			 public Double execute(Double...objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator division");
				return objects[0]/objects[1];
			}
		});

		numberOperators.put("^",new NumberOperator() {
			 public Double execute(Double...objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator pow");
				return Math.pow(objects[0],objects[1]);
			}
		});

		// Java floating remainder takes the sign of the left operand, so -7 % 3 gives -1.0.
		numberOperators.put("%",new NumberOperator() {
			 public Double execute(Double...objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator mod");
				return objects[0]%objects[1];
			}
		});

		numberOperators.put("<",new NumberOperator<Boolean>() {
			 public Boolean execute(Double...objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator <");
				return objects[0]<objects[1];
			}
		});

		numberOperators.put(">",new NumberOperator<Boolean>() {
			 public Boolean execute(Double...objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator >");
				return objects[0]>objects[1];
			}
		});

		numberOperators.put("<=",new NumberOperator<Boolean>() {
			 public Boolean execute(Double...objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator <=");
				return objects[0]<=objects[1];
			}
		});

		numberOperators.put(">=",new NumberOperator<Boolean>() {
			 public Boolean execute(Double...objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator >=");
				return objects[0]>=objects[1];
			}
		});
	}

	private void initBooleanOperators() {
		booleanOperators.put("&&",new BooleanOperator() {
			 public Boolean execute(Boolean...parameters) throws Exception {
				if (parameters==null||parameters.length!=2) throw new Exception("Wrong number of parameters for operator &&");
				return (parameters[0] && parameters[1]);
			}
		});

		booleanOperators.put("||",new BooleanOperator() {
			 public Boolean execute(Boolean...parameters) throws Exception {
				if (parameters==null||parameters.length!=2) throw new Exception("Wrong number of parameters for operator ||");
				return (parameters[0] || parameters[1]);
			}
		});

		// ! needs exactly one operand, so a binary use with left set throws.
		booleanOperators.put("!",new BooleanOperator() {
			 public Boolean execute(Boolean...parameters) throws Exception {
				if (parameters==null||parameters.length!=1) throw new Exception("Wrong number of parameters for operator !");
				return !parameters[0];
			}
		});
	}

	/**
	 * Each instance registers pow as a built-in; a function token named pow replaces it for that
	 * instance.
	 */
	private void initFunctions() {
		functions.put("pow",new Function() {
			public Object execute(Object[] parameters) throws Exception {
				if (parameters==null||parameters.length!=2) throw new Exception("Wrong number of parameters ("+(parameters==null?"none":parameters.length)+") for operator pow");
				return Math.pow((Double)parameters[0],(Double)parameters[1]);
			}
		});
	}
	
	private void initMixOperators() {
		// == compares two Strings by content or two Doubles by Double.equals, which treats 0.0 and
		// -0.0 as different; mixed or Boolean operands throw, e.g. 1 == "1".
		mixOperators.put("==",new MixOperator() {
			 public Object execute(Object... parameters) throws Exception {
				if (parameters==null||parameters.length!=2) throw new Exception("Wrong number of parameters ("+(parameters==null?"none":parameters.length)+") for operator ==");
					if (parameters[0] instanceof String && parameters[1] instanceof String)
							return ((String)parameters[0]).contentEquals((String)parameters[1]);
					if (parameters[0] instanceof Double && parameters[1] instanceof Double)
							return ((Double)parameters[0]).equals(parameters[1]);
					throw new Exception("Type error in applying operator ==");
			}
		});
		
		mixOperators.put("+",new MixOperator() {
			public Object execute(Object... objects) throws Exception {
				if (objects==null||objects.length!=2) throw new Exception("Wrong number of parameters for operator addition");
				// Concatenates when either side is a String, using toString on the other: "n" +
				// 2.0 gives "n2.0". Otherwise both must be Doubles.
				if (objects[0] instanceof String || objects[1] instanceof String)
				{
					return objects[0].toString() + objects[1].toString();
				}
				if (objects[0] instanceof Double && objects[1] instanceof Double)
				{
					return (Double)objects[0] + (Double)objects[1];					
				}
				throw new Exception("Type error in applying operator +");
			}
		});
	}


}
