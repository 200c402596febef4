/*
 * Shows a popup whose content sits inside an ArrowedWidget, with an arrow pointing back at an
 * anchor. The anchor can be beside a parent widget, at a screen point, docked to a window side,
 * wedged against or capped beside another widget, or the popup can slide or fade in at the
 * bottom-right corner. Each show method records its mode in display along with parentWidget,
 * wedgedWidget, type and offset, then computes coordinates in a PositionCallback once the popup's
 * size is known. onResize reads those fields back to repeat the last anchored layout. Child add,
 * remove, iterate and clear calls are routed into the arrowed frame rather than the popup itself.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.ProvidesResize;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.animations.CompleteHandler;
import com.dalvalin.webapps.libraries.client.animations.FadeAnimation;
import com.dalvalin.webapps.libraries.client.animations.ScrollPopupAnimation;
import com.dalvalin.webapps.libraries.client.widget.util.Util.TYPE;

import java.util.Iterator;

public class ArrowedWidgetPopupPanel extends WidgetPopupPanel implements
		ResizeHandler, ProvidesResize {

	/**
	 * Frame that holds every child added through this panel and draws the arrow; it is the popup's
	 * only direct child.
	 */
	protected ArrowedWidget arrowedWidget = new ArrowedWidget();

	protected enum DISPLAY {
		free, next, capped, wedgedTop, centered, scroll, fade, show, wedgedFull
	}

	/**
	 * Last layout mode. onResize replays next, capped, wedgedTop, wedgedFull and centered, and
	 * leaves the others where they are. It stays null until one of the show methods has run.
	 */
	protected DISPLAY display;
	/**
	 * Widget the popup is placed against in showWedged and showCappedRight, kept so the layout can
	 * be replayed on resize.
	 */
	protected Widget wedgedWidget;

	public ArrowedWidgetPopupPanel() {
		removeStyleName("gwt-PopupPanel");
		// super.add is required here because this class's own add methods forward to
		// arrowedWidget.
		super.add(arrowedWidget);

		getElement().getStyle().setZIndex(1000);
		// The panel listens for window resizes for its whole lifetime; the handler does nothing
		// while the popup is hidden.
		Window.addResizeHandler(this);
	}

	@Override
	public void showAt(Widget parentWidget) {
		showAt(parentWidget, TYPE.left);
	}

	@Override
	public void showAt(Widget parentWidget, TYPE type) {
		showAt(parentWidget, type, false);
	}

	/**
	 * 
	 * @param type
	 *            - TYPE hint - can be changed.
	 */
	public void showAt(Widget parentWidget, final TYPE type,
			boolean aligned) {
		this.aligned = aligned;

		display = DISPLAY.next;
		this.parentWidget = parentWidget;
		this.type = type;
		// Without a parent there is nothing to point at, so the popup is centred behind a glass
		// layer with the arrow hidden.
		if (parentWidget != null) {
			setGlassEnabled(false);
			setPopupPositionAndShow(new PositionCallback() {
				public void setPosition(int offsetWidth, int offsetHeight) {
					// Tries the hinted side, then the opposite side; if both report failure, the
					// hinted side is applied again so it is the final placement. Example: a left
					// hint that fails on both sides ends with showAt(TYPE.left).
					switch (ArrowedWidgetPopupPanel.this.type) {
					case left:
						if (!showAt(TYPE.left)) {
							if (!showAt(TYPE.right)) {
								showAt(TYPE.left);
							}
						}
						break;
					case right:
						if (!showAt(TYPE.right)) {
							if (!showAt(TYPE.left)) {
								showAt(TYPE.right);
							}
						}
						break;
					case below:
						if (!showAt(TYPE.below)) {
							if (!showAt(TYPE.top)) {
								showAt(TYPE.below);
							}
						}
						break;
					case top:
						if (!showAt(TYPE.top)) {
							if (!showAt(TYPE.below)) {
								showAt(TYPE.top);
							}
						}
						break;
					}
					// Runs after placement so the arrow is measured against the popup's final
					// position.
					setArrowPosition();
				}
			});
		} else {
			arrowedWidget.setArrowVisible(false);
			setGlassEnabled(true);
			show();
			center();
		}
	}

	public void showAt(final int leftPos, final int topPos, final TYPE type) {
		display = DISPLAY.free;
		setPopupPositionAndShow(new PositionCallback() {
			public void setPosition(int offsetWidth, int offsetHeight) {
				boolean vertical = type == TYPE.below || type == TYPE.top;
				// Pushes the popup 10 px off the point toward the chosen side, and the retry
				// negates this for the opposite side. Example: type right at x=100 tries x=110,
				// and setPosition adds 10 more, so the left edge lands at 120.
				int margin = type == TYPE.right || type == TYPE.below ? 10 : -10;

				if (!ArrowedWidgetPopupPanel.this.setPosition(leftPos + (vertical ? 0 : margin), topPos
						+ (vertical ? margin : 0), offsetWidth, offsetHeight,
						type)) {
					// setPosition stores the swapped type, so the arrow below is drawn for
					// whichever side was applied last.
					ArrowedWidgetPopupPanel.this.setPosition(leftPos + (vertical ? 0 : -margin), topPos
							+ (vertical ? -margin : 0), offsetWidth,
							offsetHeight, swapType(type));
				}

				// A zero-size box makes the arrow aim at the point itself rather than at a widget
				// centre.
				setArrowPosition(leftPos, topPos, 0, 0);
			}
		});
	}

	/**
	 * 
	 * @param type
	 *            - type to dock to the relevant side of the screen
	 * @param offset
	 *            in pixels from the docked side of the screen.
	 */
	public void showCentered(final TYPE type, final int offset) {
		this.display = DISPLAY.centered;
		this.type = type;
		this.offset = offset;
		setPopupPositionAndShow(new PositionCallback() {
			public void setPosition(int offsetWidth, int offsetHeight) {
				boolean vertical = type == TYPE.below || type == TYPE.top;
				int margin = 10;
				int width = Window.getClientWidth();
				int height = Window.getClientHeight();

				// Example with a 1000x800 window, type left, offset 20 and a 300x200 popup: left =
				// 20 + 10 = 30 and top = 400 - 100 = 300. Vertical types centre horizontally, and
				// top sits offset + 10 below the window's top edge.
				int leftPos = vertical ? width / 2 - offsetWidth / 2 : type == TYPE.left ? offset
						+ margin
						: width - offset - margin;
				int topPos = vertical ? type == TYPE.top ? offset + margin
						: height - offset - margin : height / 2 - offsetHeight
						/ 2;

				setPopupPosition(leftPos, topPos);
				arrowedWidget.setArrowVisible(false);
				setGlassEnabled(true);
			}
		});
	}

	private void setArrowPosition() {
		setArrowPosition(parentWidget.getAbsoluteLeft(),
				parentWidget.getAbsoluteTop(), parentWidget.getOffsetWidth(),
				parentWidget.getOffsetHeight());
	}

	/**
	 * Moves the arrow along the popup edge so it points at the centre of the given box, which
	 * means this.type must already be set. Example for left/right: box top 200, height 40 and
	 * popup top 150 give 200 - 150 + 20 - 10 = 60. The result is never below 10.
	 */
	private void setArrowPosition(int left, int top, int widgetWidth,
			int widgetHeight) {
		arrowedWidget.setArrowVisible(true);
		// Used only when type matches none of the four sides below.
		double distance = 10;

		switch (type) {
		case left:
		case right:
			distance = top - getAbsoluteTop() + widgetHeight / 2.0 - 10;
			break;
		case below:
		case top:
			distance = left - getAbsoluteLeft() + widgetWidth / 2.0 - 10;
			break;
		}

		arrowedWidget.setPosition(type, (int) Math.max(distance, 10), Style.Unit.PX);
	}

	/**
	 * Replays the recorded layout from the stored fields; free, scroll, fade and show popups keep
	 * their current position.
	 */
	public void onResize(ResizeEvent event) {
		if (isShowing() && display != null) {
			switch (display) {
			case next:
				showAt(parentWidget, type);
				break;
			case capped:
				showCappedRight(parentWidget, wedgedWidget);
				break;
			case wedgedTop:
				showWedged(parentWidget, wedgedWidget, type, false);
				break;
			case wedgedFull:
				showWedged(parentWidget, wedgedWidget, type, true);
				break;
			case centered:
				showCentered(type, offset);
				break;
			}
		}
	}

	/**
	 * The cast requires child to be a Widget; any other IsWidget throws ClassCastException.
	 */
	public void add(IsWidget child) {
		arrowedWidget.add((Widget) child);
	}

	public void add(Widget child) {
		arrowedWidget.add(child);
	}

	public boolean remove(IsWidget child) {
		return arrowedWidget.remove((Widget) child);
	}

	public boolean remove(Widget child) {
		return arrowedWidget.remove(child);
	}

	public Iterator<Widget> iterator() {
		return arrowedWidget.iterator();
	}

	public void clear() {
		arrowedWidget.clear();
	}

	private static final int arrowWidth = 20;

	/**
	 * Distance from the docked screen edge, saved by showCentered so it can be replayed on resize.
	 */
	private int offset;

	/**
	 * Positions the popup next to the wedged widget, with the arrow pointing
	 * at the parent widget.
	 */
	public void showWedged(final Widget parentWidget,
			final Widget wedgedWidget, TYPE type, boolean bottom) {
		this.parentWidget = parentWidget;
		this.wedgedWidget = wedgedWidget;
		this.type = type;

		// Placement depends only on this flag: top and below both put the popup under the wedged
		// widget, while left and right both put it to the right. Coordinates are read now, before
		// showing, and captured by the callback.
		final boolean vertical = type == TYPE.below || type == TYPE.top;
		final int panelLeft = wedgedWidget.getAbsoluteLeft()
				+ (vertical ? 0 : wedgedWidget.getOffsetWidth());
		final int panelTop = wedgedWidget.getAbsoluteTop()
				+ (vertical ? wedgedWidget.getOffsetHeight() : 0) - 5;
		final int parentCenter = vertical ? parentWidget.getAbsoluteLeft()
				+ parentWidget.getOffsetWidth() / 2 : parentWidget
				.getAbsoluteTop() + parentWidget.getOffsetHeight() / 2;

		// Full mode stretches the content to the wedged widget's width, or to its height less 30
		// px.
		if (bottom) {
			display = DISPLAY.wedgedFull;
			if (vertical) {
				arrowedWidget.setContentWidth(wedgedWidget.getOffsetWidth()
						+ "px");
			} else {
				arrowedWidget.setContentHeight(wedgedWidget.getOffsetHeight()
						- 30 + "px");
			}
		} else {
			display = DISPLAY.wedgedTop;
		}

		setPopupPositionAndShow(new PositionCallback() {
			public void setPosition(int offsetWidth, int offsetHeight) {
				setPopupPosition(panelLeft, panelTop);
				// A 1x1 box aims the arrow at the parent's centre line. Example: a parent with
				// left 100 and width 60 gives x = 130.
				setArrowPosition(vertical ? parentCenter : panelLeft,
						vertical ? panelTop : parentCenter, 1, 1);
			}
		});
	}

	/**
	 * The cap is positioned to the right of the cappedWidget.
	 */
	public void showCappedRight(final Widget parentWidget,
			final Widget cappedWidget) {
		this.parentWidget = parentWidget;
		this.wedgedWidget = cappedWidget;
		this.type = TYPE.right;
		display = DISPLAY.capped;

		setPopupPositionAndShow(new PositionCallback() {
			public void setPosition(int offsetWidth, int offsetHeight) {
				// The left edge is the nearer of the two widgets' right edges. The top centres the
				// popup on the parent's top edge but stays at least 10 px below the window top.
				int panelLeft = Math
						.min(ArrowedWidgetPopupPanel.this.parentWidget
								.getAbsoluteLeft()
								+ ArrowedWidgetPopupPanel.this.parentWidget
										.getOffsetWidth(),
								ArrowedWidgetPopupPanel.this.wedgedWidget
										.getAbsoluteLeft()
										+ ArrowedWidgetPopupPanel.this.wedgedWidget
												.getOffsetWidth());

				int panelTop = Math.max(ArrowedWidgetPopupPanel.this.parentWidget
						.getAbsoluteTop() - offsetHeight / 2, 10);
				setPopupPosition(panelLeft, panelTop);

				// Only top and height matter for a right-side arrow, so left and width are passed
				// as 0.
				setArrowPosition(0,
						ArrowedWidgetPopupPanel.this.parentWidget
								.getAbsoluteTop(),
						0,
						ArrowedWidgetPopupPanel.this.parentWidget
								.getOffsetHeight());
			}
		});
	}

	public void scrollPopup(final boolean show) {
		display = DISPLAY.scroll;
		arrowedWidget.setArrowVisible(false);
		// Parks the popup at the window's bottom-right corner before it is shown, so it starts out
		// of view rather than at its old spot.
		if (show) {
			setPopupPosition(Window.getClientWidth(), Window.getClientHeight());
		}

		setPopupPositionAndShow(new PositionCallback() {
			public void setPosition(int offsetWidth, int offsetHeight) {
				// The animation runs between just below the visible area and the position where
				// the popup's bottom-right corner meets the window's.
				int startPos = Window.getClientHeight();
				int leftPos = Window.getClientWidth() - offsetWidth;
				int topPos = Window.getClientHeight() - offsetHeight;

				ScrollPopupAnimation scrollAnimation = new ScrollPopupAnimation(
						ArrowedWidgetPopupPanel.this);

				if (show) {
					scrollAnimation.scrollFromTo(leftPos, startPos, leftPos,
							topPos, 1000);
				} else {
					// Hides the popup only after it has slid out of view.
					scrollAnimation.scrollTo(leftPos, startPos, 1000,
							new CompleteHandler() {
								public void onCompleted() {
									hide();
								}
							});
				}
			}
		});
	}

	public void fadePopup(final boolean show) {
		display = DISPLAY.fade;
		arrowedWidget.setArrowVisible(false);
		FadeAnimation fadeAnimation = new FadeAnimation(getElement());
		fadeAnimation.fade(1000, show ? 1.0 : 0.0, new CompleteHandler() {
			public void onCompleted() {
				// Fading in leaves the popup showing; only a fade-out hides it on completion.
				if (!show) {
					hide();
				}
			}
		});
	}

	/**
	 * Returns the opposite side; any other value yields below.
	 */
	private TYPE swapType(TYPE type) {
		switch (type) {
		case left:
			return TYPE.right;
		case right:
			return TYPE.left;
		case below:
			return TYPE.top;
		case top:
			return TYPE.below;
		}

		return TYPE.below;
	}

	/**
	 * Places the popup on the given side of a point, clamps it into the window across that side,
	 * and stores the type. It returns false when the popup still overflows along the side's own
	 * axis, and the popup keeps that position so the caller can retry.
	 */
	private boolean setPosition(int leftPos, int topPos, int offsetWidth,
			int offsetHeight, TYPE type) {
		int top = topPos, left = leftPos, height = offsetHeight, width = offsetWidth;
		this.type = type;
		switch (type) {
		case left:
			// Left and right centre the popup vertically on the point with an extra 10 px up, or
			// pin it to the window bottom when the centre would fall below it. Example with an 800
			// px window and a 200 px popup: top 750 gives 600, and top 300 gives 190.
			if (top + height / 2 > Window.getClientHeight()) {
				top = Window.getClientHeight() - height;
			} else {
				top = Math.max(0, top - height / 2 - 10);
			}

			left = left - width - 10;
			break;
		case right:
			if (top + height / 2 > Window.getClientHeight()) {
				top = Window.getClientHeight() - height;
			} else {
				top = Math.max(0, top - height / 2 - 10);
			}
			left += 10;
			break;
		case top:
			// Falls through on purpose: top moves the box above the point and then shares below's
			// horizontal clamp, which keeps at least 10 px from the left edge.
			top -= height;
		case below:
			if (left + width / 2 > Window.getClientWidth()) {
				left = Window.getClientWidth() - width;
			} else {
				left = Math.max(10, left - width / 2);
			}
			break;
		}

		setPopupPosition(left, top);

		// Reads the rendered size after setPopupPosition, and checks only the axis the popup sits
		// along.
		switch (type) {
		case left:
		case right:
			if (left + getOffsetWidth() > Window.getClientWidth()) {
				return false;
			}
			if (left < 0) {
				return false;
			}
			break;
		case below:
		case top:
			if (top + getOffsetHeight() > Window.getClientHeight()) {
				return false;
			}
			if (top < 0) {
				return false;
			}
			break;
		}

		return true;
	}
}
