package com.dalvalin.webapps.libraries.client.map.implementation;

import jsinterop.annotations.JsFunction;

/** Handed as is to $wnd.getElevation, where it is a JS function: handler(values). */
@JsFunction
public interface ElevationHandler {

	void handleResults(ElevationsJSNI values);
}
