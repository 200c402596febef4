/*
 * Callback that FadeAnimation and ScrollPopupAnimation call once a run finishes, if one was
 * supplied.
 */
package com.dalvalin.webapps.libraries.client.animations;

public interface CompleteHandler {

	void onCompleted();
}
