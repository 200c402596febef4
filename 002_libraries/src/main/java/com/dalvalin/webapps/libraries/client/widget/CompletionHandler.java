/*
 * Callback pair for a finished or cancelled edit, where completion may reject the value with
 * ValidationException.
 */
package com.dalvalin.webapps.libraries.client.widget;

public interface CompletionHandler<T> {

	public void onCompleted(T object) throws ValidationException;
	
	public void onCancel();
}
