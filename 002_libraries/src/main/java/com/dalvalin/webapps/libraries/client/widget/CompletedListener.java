/*
 * Single callback that receives a typed value when an operation completes.
 */
package com.dalvalin.webapps.libraries.client.widget;

public interface CompletedListener<T>
{
	public void onCompleted(T value);

	}
