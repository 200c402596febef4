/*
 * Client-side GWT helpers that attach behaviour to widgets. They run a callback over a panel's
 * children, turn a press-and-move on a handle into step-by-step drag offsets, join a pair of hover
 * handlers under one registration, and debounce key releases in a text input. Dragging registers a
 * browser-wide native preview handler on each mouse down. That handler tracks the previous pointer
 * position and removes itself on the next mouse up. The key helper keeps one timer per text box,
 * so each release restarts the countdown.
 */
package com.dalvalin.webapps.libraries.client.widget.util;

import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.dom.client.HasKeyUpHandlers;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Event.NativePreviewEvent;
import com.google.gwt.user.client.Event.NativePreviewHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

public class WidgetUtil {

	/** Time without typing after which a delayed key up handler fires, in ms. */
	private static final int KEY_UP_DELAY = 500;

	public interface Action {
		void action(Widget widget);
	}

	public interface Dragging {
		void onDrag(int shiftX, int shiftY);
	}

	/** Performs the action on each direct child of the panel. */
	public static void performAction(HasWidgets panel, Action action) {
		for (Widget widget : panel) {
			action.action(widget);
		}
	}

	/** Reports the mouse moves made while the button pressed on handle is held down. */
	public static void enableDragging(Widget handle, final Dragging dragging) {
		handle.addDomHandler(new MouseDownHandler() {
			public void onMouseDown(MouseDownEvent event) {
				event.preventDefault();
				// Previous pointer position, kept in an array so the anonymous handler can update
				// it; each drag call reports only the move since the last event, e.g. going from
				// (100,50) to (104,47) gives onDrag(4, -3).
				final int[] last = { event.getClientX(), event.getClientY() };
				// One-slot holder so the preview handler can reach its own registration and remove
				// itself when the button is released.
				final HandlerRegistration[] registration = new HandlerRegistration[1];
				// Previewing native events catches moves and the release even after the pointer
				// has left the handle.
				registration[0] = Event.addNativePreviewHandler(new NativePreviewHandler() {
					public void onPreviewNativeEvent(NativePreviewEvent preview) {
						NativeEvent nativeEvent = preview.getNativeEvent();
						if (preview.getTypeInt() == Event.ONMOUSEMOVE) {
							// Suppresses the browser's default action for each move while the drag
							// is in progress.
							nativeEvent.preventDefault();
							dragging.onDrag(nativeEvent.getClientX() - last[0], nativeEvent.getClientY() - last[1]);
							last[0] = nativeEvent.getClientX();
							last[1] = nativeEvent.getClientY();
						} else if (preview.getTypeInt() == Event.ONMOUSEUP) {
							// Moves after this release are no longer reported until the next mouse
							// down on the handle registers a new handler.
							registration[0].removeHandler();
						}
					}
				});
			}
		}, MouseDownEvent.getType());
	}

	/**
	 * Both handlers go on the widget, and the returned registration's removeHandler detaches both
	 * together.
	 */
	public static HandlerRegistration registerHover(Widget widget, MouseOverHandler overHandler, MouseOutHandler outHandler) {
		final HandlerRegistration over = widget.addDomHandler(overHandler, MouseOverEvent.getType());
		final HandlerRegistration out = widget.addDomHandler(outHandler, MouseOutEvent.getType());
		return new HandlerRegistration() {
			public void removeHandler() {
				over.removeHandler();
				out.removeHandler();
			}
		};
	}

	/** Calls lastKeyPressed with the last key released once the typing in textBox pauses. */
	public static void setDelayedKeyUpHandler(HasKeyUpHandlers textBox, final LastKeyPressed lastKeyPressed) {
		// Overwritten on every key up and read when the timer fires, so the callback gets the most
		// recent key code.
		final int[] keyCode = new int[1];
		final Timer timer = new Timer() {
			public void run() {
				lastKeyPressed.onKeyPressed(keyCode[0]);
			}
		};
		textBox.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				keyCode[0] = event.getNativeKeyCode();
				// Scheduling a pending GWT timer again cancels its earlier run, so the callback
				// fires only after a full pause; keys released 200 ms apart fire it once, 500 ms
				// after the last one.
				timer.schedule(KEY_UP_DELAY);
			}
		});
	}
}
