/*
 * Slides a PopupPanel between two window positions over a duration, timed by GWT's Animation. Both
 * public calls store the start, the end and the optional handler in fields before run; scrollTo
 * takes its start from the popup's current position. onUpdate repositions the popup each frame,
 * and onComplete then calls the handler.
 */
package com.dalvalin.webapps.libraries.client.animations;

import com.google.gwt.animation.client.Animation;
import com.google.gwt.user.client.ui.PopupPanel;

/** Moves a popup across the window. */
public class ScrollPopupAnimation extends Animation {

	private final PopupPanel popup;
	private int fromLeft, fromTop, toLeft, toTop;
	private CompleteHandler completeHandler;

	public ScrollPopupAnimation(PopupPanel popup) {
		this.popup = popup;
	}

	public void scrollFromTo(int fromLeft, int fromTop, int toLeft, int toTop, int duration) {
		scroll(fromLeft, fromTop, toLeft, toTop, duration, null);
	}

	/** Moves the popup from where it is now. */
	public void scrollTo(int toLeft, int toTop, int duration, CompleteHandler completeHandler) {
		scroll(popup.getPopupLeft(), popup.getPopupTop(), toLeft, toTop, duration, completeHandler);
	}

	private void scroll(int fromLeft, int fromTop, int toLeft, int toTop, int duration, CompleteHandler completeHandler) {
		this.fromLeft = fromLeft;
		this.fromTop = fromTop;
		this.toLeft = toLeft;
		this.toTop = toTop;
		this.completeHandler = completeHandler;
		run(duration);
	}

	@Override
	protected void onUpdate(double progress) {
		// Each axis is interpolated and then rounded: from (0, 0) to (100, 51) at progress 0.5
		// gives (50, 25.5), which is placed at (50, 26).
		popup.setPopupPosition((int) Math.round(fromLeft + (toLeft - fromLeft) * progress),
				(int) Math.round(fromTop + (toTop - fromTop) * progress));
	}

	@Override
	protected void onComplete() {
		// super.onComplete applies the final progress, so the popup sits at the target before the
		// handler runs.
		super.onComplete();
		if (completeHandler != null) {
			completeHandler.onCompleted();
		}
	}
}
