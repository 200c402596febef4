package com.dalvalin.webapps.libraries.client.interpreter;

/**
 * Link between symbol tokens and the corresponding action statements for parsing.
 * 
 */
class OperationalToken {

	int lbp;
	Action nud, led;

	public OperationalToken() {}
	
	public OperationalToken(int lbp, Action nud, Action led) {
		this.lbp = lbp;
		this.nud = nud;
		this.led = led;
	}

	/**
	 * The copy shares the same Action instances rather than cloning them.
	 */
	public OperationalToken(OperationalToken operationalToken) {
		this (operationalToken.lbp,operationalToken.nud,operationalToken.led);
	}

}
