/*
 * Tests an ImageSlider's three ways of changing slides: arrow clicks, clicks on its per-slide
 * dots, and its timer. The shown helper finds the current slide by scanning imagePanel for the
 * visible child. The timer part polls with a second Timer until the slide changes, then finishes
 * the asynchronous test.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;

public class ImageSliderTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void click(Widget widget) {
		widget.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	/**
	 * Returns the index of the first visible child of imagePanel, or -1 if none is visible. This
	 * assumes the slider shows one slide at a time.
	 */
	private static int shown(ImageSlider slider) {
		for (int i = 0; i < slider.imagePanel.getWidgetCount(); i++) {
			if (slider.imagePanel.getWidget(i).isVisible()) {
				return i;
			}
		}
		return -1;
	}

	public void testSlidesMoveByArrowsDotsAndTimer() {
		final ImageSlider slider = new ImageSlider();
		RootPanel.get().add(slider);
		// A null list is accepted and leaves the "No image available" text in the comment label.
		slider.setImages(null);
		assertEquals("No image available", slider.comment.getText());
		slider.setImages(Arrays.asList(new ImageSlider.Slide("one", "a.png"), new ImageSlider.Slide("", "b.png"),
				new ImageSlider.Slide("three", "c.png")));
		assertEquals(3, slider.iterations.getWidgetCount());
		assertEquals(0, shown(slider));
		assertEquals("one", slider.comment.getText());
		click(slider.forward);
		assertEquals(1, shown(slider));
		// The second slide has an empty comment, and the slider then hides the comment label
		// instead of showing empty text.
		assertFalse(slider.comment.isVisible());
		click(slider.backward);
		// From slide 1, the first backward goes to slide 0 and the second wraps round to the last
		// slide, index 2.
		click(slider.backward);
		assertEquals(2, shown(slider));
		assertEquals("three", slider.comment.getText());
		// iterations holds one dot per slide (3 here), and clicking dot 1 jumps straight to slide
		// 1.
		click(slider.iterations.getWidget(1));
		assertEquals(1, shown(slider));

		slider.startTimer(50);
		// Starting the timer returns the slider to slide 0 at once, before any tick.
		assertEquals(0, shown(slider));
		// The test may run for up to 5000 ms. Every 20 ms the poll checks whether the 50 ms slider
		// timer has moved off slide 0. When it has, the poll cancels itself and calls
		// startTimer(0) before finishing.
		delayTestFinish(5000);
		new Timer() {
			@Override
			public void run() {
				if (shown(slider) != 0) {
					cancel();
					slider.startTimer(0);
					finishTest();
				}
			}
		}.scheduleRepeating(20);
	}
}
