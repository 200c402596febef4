/*
 * Animates an element's inline opacity between a start and an end value, timed by GWT's Animation.
 * Both public fade calls store from, to and the optional handler in fields and then run. An
 * element with no inline opacity starts from 1. Each frame, onUpdate interpolates between the
 * stored values, and onComplete then notifies the handler.
 */
package com.dalvalin.webapps.libraries.client.animations;

import com.google.gwt.animation.client.Animation;
import com.google.gwt.dom.client.Element;

/** Changes the opacity of an element. */
public class FadeAnimation extends Animation {

	private final Element element;
	private double from, to;
	private CompleteHandler completeHandler;

	public FadeAnimation(Element element) {
		this.element = element;
	}

	public void fade(int duration, double from, double to) {
		fade(duration, from, to, null);
	}

	/** Fades from the current opacity of the element to the given one. */
	public void fade(int duration, double to, CompleteHandler completeHandler) {
		String opacity = element.getStyle().getOpacity();
		fade(duration, opacity.isEmpty() ? 1 : Double.parseDouble(opacity), to, completeHandler);
	}

	private void fade(int duration, double from, double to, CompleteHandler completeHandler) {
		this.from = from;
		this.to = to;
		this.completeHandler = completeHandler;
		run(duration);
	}

	@Override
	protected void onUpdate(double progress) {
		// Example: fading from 1 to 0.2 at progress 0.5 gives 1 + (0.2 - 1) * 0.5 = 0.6.
		element.getStyle().setOpacity(from + (to - from) * progress);
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (completeHandler != null) {
			completeHandler.onCompleted();
		}
	}
}
