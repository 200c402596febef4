/*
 * Integer spinner made of a text box and two arrow images. Typed text, single clicks and held
 * arrows all go through change, which clamps the new value to min..max, shows it, refreshes both
 * arrow images and calls the change handler only when the value really moved. Each Arrow runs its
 * own Timer for repeating: the first repeat comes after FIRST_DELAY and later ones every
 * REPEAT_DELAY, until the button is released or the pointer leaves it. setValue shows a value with
 * no clamping and no notification, and is the path used for programmatic updates.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

/**
 * A number box with increase/decrease arrows. A click steps by minStep; holding an arrow repeats,
 * the step growing by minStep up to maxStep. The value stays within min and max.
 */
public class ValueSpinner extends Composite implements SpinnerListener {

	/**
	 * Delays in milliseconds, as GWT Timer.schedule takes them: the wait before repeating starts
	 * and the interval after that.
	 */
	private static final int FIRST_DELAY = 500;
	private static final int REPEAT_DELAY = 100;

	private final TextBox valueBox = new TextBox();
	private final Arrow increase;
	private final Arrow decrease;
	private final int min;
	private final int max;
	private final int minStep;
	private final int maxStep;
	private long value;
	/**
	 * Pattern "0" shows whole numbers without grouping separators; setFormatterPattern replaces
	 * it.
	 */
	private NumberFormat formatter = NumberFormat.getFormat("0");
	private ValueChangeHandler<Long> changeHandler;

	public ValueSpinner(long value, int min, int max, int minStep, int maxStep) {
		this.min = min;
		this.max = max;
		this.minStep = minStep;
		this.maxStep = maxStep;
		StyleResources resources = ClientFactory.getStyleResources();
		StyleResources.Style style = resources.style();
		style.ensureInjected();
		increase = new Arrow(1, style.increaseArrow(), resources.arrowUp(), resources.arrowUpHover(),
				resources.arrowUpPressed(), resources.arrowUpDisabled());
		decrease = new Arrow(-1, style.decreaseArrow(), resources.arrowDown(), resources.arrowDownHover(),
				resources.arrowDownPressed(), resources.arrowDownDisabled());

		// The box is as wide as the digits of max, for example max 9999 gives 4 characters.
		valueBox.setVisibleLength(String.valueOf(max).length());
		valueBox.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				try {
					// Typed text is parsed with the same pattern used for display, then clamped
					// and notified through change; the cast to long drops any fraction.
					change((long) formatter.parse(valueBox.getText()));
				} catch (NumberFormatException e) {
					// Text that will not parse is replaced by the last valid value, shown again
					// with the current pattern.
					setValue(ValueSpinner.this.value);
				}
			}
		});

		VerticalPanel arrows = new VerticalPanel();
		arrows.setStyleName(style.arrows());
		arrows.add(increase);
		arrows.add(decrease);
		HorizontalPanel panel = new HorizontalPanel();
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		panel.setStyleName(style.gwtValueSpinner());
		panel.add(valueBox);
		panel.add(arrows);
		initWidget(panel);
		// Run last, once the box and arrows exist; the start value is not clamped and no handler
		// is set yet, so nothing is notified.
		setValue(value);
	}

	public void setFormatterPattern(String pattern) {
		formatter = NumberFormat.getFormat(pattern);
		// Shows the current value again with the new pattern.
		setValue(value);
	}

	public void setChangeHandler(ValueChangeHandler<Long> changeHandler) {
		this.changeHandler = changeHandler;
	}

	/**
	 * Set the value without notifying the change handler
	 */
	public void setValue(long value) {
		this.value = value;
		valueBox.setText(formatter.format(value));
		// Each arrow picks its image again, since reaching min or max disables one of them.
		increase.refresh();
		decrease.refresh();
	}

	public long getValue() {
		return value;
	}

	@Override
	public void onSpinning(long valueChange) {
		// Adds the signed step to the current value; clamping happens in change.
		change(value + valueChange);
	}

	private void change(long newValue) {
		long oldValue = value;
		// Clamp example with min 0 and max 10: value 9 plus a step of 5 gives 14, which is stored
		// as 10.
		setValue(Math.max(min, Math.min(max, newValue)));
		// No call when clamping leaves the value unchanged, such as another +5 while already at
		// 10.
		if (value != oldValue && changeHandler != null) {
			changeHandler.onValueChanged(value);
		}
	}

	/**
	 * One arrow image; sign is +1 for increase and -1 for decrease, and the image reflects the
	 * disabled, pressed and hovered state.
	 */
	private class Arrow extends Image implements MouseDownHandler, MouseUpHandler, MouseOverHandler, MouseOutHandler {
		private final int sign;
		private final ImageResource normal, hover, pressed, disabled;
		private boolean hovered, down;
		private long step;
		private final Timer repeat = new Timer() {
			@Override
			public void run() {
				// Each repeat grows the step by minStep up to maxStep and then schedules itself
				// again. With minStep 1 and maxStep 3 a held arrow moves by 1, 2, 3, 3 and so on
				// until release cancels it.
				step = Math.min(step + minStep, maxStep);
				onSpinning(sign * step);
				schedule(REPEAT_DELAY);
			}
		};

		Arrow(int sign, String styleName, ImageResource normal, ImageResource hover, ImageResource pressed, ImageResource disabled) {
			super(normal);
			this.sign = sign;
			this.normal = normal;
			this.hover = hover;
			this.pressed = pressed;
			this.disabled = disabled;
			setStyleName(styleName);
			addMouseDownHandler(this);
			addMouseUpHandler(this);
			addMouseOverHandler(this);
			addMouseOutHandler(this);
		}

		private boolean isEnabled() {
			// Increase works only below max and decrease only above min, both read from the
			// spinner's current value.
			return sign > 0 ? value < max : value > min;
		}

		void refresh() {
			// Priority order: disabled first, then pressed, then hovered, then the normal image.
			setResource(!isEnabled() ? disabled : down ? pressed : hovered ? hover : normal);
		}

		private void release() {
			down = false;
			repeat.cancel();
			refresh();
		}

		@Override
		public void onMouseDown(MouseDownEvent event) {
			// Stops the browser's default mousedown action on the image, such as dragging it or
			// starting a text selection.
			event.preventDefault();
			if (isEnabled()) {
				down = true;
				// Each press starts again at minStep and moves once at once, before the first
				// repeat.
				step = minStep;
				onSpinning(sign * step);
				repeat.schedule(FIRST_DELAY);
			}
		}

		@Override
		public void onMouseUp(MouseUpEvent event) {
			release();
		}

		@Override
		public void onMouseOver(MouseOverEvent event) {
			hovered = true;
			refresh();
		}

		@Override
		public void onMouseOut(MouseOutEvent event) {
			hovered = false;
			// Leaving the arrow also releases it, so repeating stops even if the mouse button
			// comes up somewhere else.
			release();
		}
	}
}
