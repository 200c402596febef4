/*
 * Builds a titled popup from a UiBinder template with a title bar, close icon, content slot and
 * footer slot, on top of the arrowed positioning in its parent class. Every placement through
 * setPopupPosition and every window resize recomputes the content's maximum height from the
 * viewport. Closing, whether from the icon or an activity close, goes to the Presenter when one is
 * set and otherwise hides the popup. The title bar can drag the popup once dragging is enabled.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiFactory;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;
import com.dalvalin.webapps.libraries.client.widget.util.Activity;
import com.dalvalin.webapps.libraries.client.widget.util.ActivityCloseHandler;
import com.dalvalin.webapps.libraries.client.widget.util.WidgetUtil;

public class BasePopup extends ArrowedWidgetPopupPanel implements
		ResizeHandler, ActivityCloseHandler {
	protected static StyleResources style = GWT.create(StyleResources.class);
	private static BasePopupUiBinder uiBinder = GWT
			.create(BasePopupUiBinder.class);

	interface BasePopupUiBinder extends UiBinder<Widget, BasePopup> {
	}

	@UiField
	SimplePanel titlePanel;
	@UiField
	IconLabel title;
	@UiField
	Image close;
	@UiField
	SimplePanel content, footer;

	private Presenter presenter;

	public interface Presenter {
		void handleClose();
	}

	public BasePopup() {
		// super.add forwards into the arrowed frame. The UiBinder tree must exist before
		// enableDragging receives titlePanel.
		super.add(uiBinder.createAndBindUi(this));
		Activity.addCloseHandler(this);

		WidgetUtil.enableDragging(titlePanel, new WidgetUtil.Dragging() {
			public void onDrag(int shiftX, int shiftY) {
				// Checked on each drag, so setDraggingEnabled takes effect without re-registering;
				// the popup moves by the pointer shift from its current position.
				if (draggingEnabled) {
					setPopupPosition(getPopupLeft() + shiftX, getPopupTop()
							+ shiftY);
				}
			}
		});
	}

	public void setTitleImage(ImageResource imageResource) {
		title.setResource(imageResource);
		// Spacing is set only for a non-null image and is not reset when the image is cleared.
		if (imageResource != null) {
			title.setSpacing(5);
		}
	}

	public void setCloseVisible(boolean b) {
		this.close.setVisible(b);
	}

	public void setTitleImageUrl(String imageUrl) {
		title.setImageUrl(imageUrl);
	}

	public void setTitleText(String title) {
		// A null title hides the whole title bar.
		titlePanel.setVisible(title != null);
		this.title.setText(title);
	}

	/**
	 * Hands this instance to the template wherever it needs a PopupPanel, instead of letting
	 * UiBinder create one.
	 */
	@UiFactory
	PopupPanel itsMe() {
		return this;
	}

	@UiHandler("close")
	void close(ClickEvent event) {
		closePopup();
	}

	public Image getClose() {
		return close;
	}

	public void displayClose(boolean display) {
		close.setVisible(display);
	}

	private void closePopup() {
		// With a presenter set, closing is the presenter's job and the popup is not hidden here.
		if (presenter != null) {
			presenter.handleClose();
		} else {
			hide();
		}
	}

	public void enableClose(boolean enabled) {
		close.setVisible(enabled);
	}

	public void setPresenter(Presenter presenter) {
		this.presenter = presenter;
	}

	@UiChild(tagname = "content")
	public void setContent(Widget widget) {
		content.setWidget(widget);
	}

	@UiChild(tagname = "footer")
	public void setFooter(Widget widget) {
		footer.setWidget(widget);
	}

	protected void updateMaxHeight() {
		// content is null until UiBinder has bound the fields, and display is null until a show
		// method has run; in either case nothing is changed.
		if (content != null) {
			if (display == null) {
				return;
			}
			String maxHeight = null;

			switch (display) {
			case fade:
			case scroll:
			// Example with a 900 px window and a 40 px footer: 900 - 80 - 40 - 30 = 750px.
			case next:
				maxHeight = Window.getClientHeight()
						- 80
						- (footer == null ? 0 : footer.getOffsetHeight()) - 30
						+ "px";
				break;
			default:
				// Otherwise the limit runs from the content's top to the window bottom. Example:
				// content at 200 gives 900 - 200 - 40 - 50 = 610px.
				maxHeight = Window.getClientHeight() - content.getAbsoluteTop()
						- (footer == null ? 0 : footer.getOffsetHeight()) - 50
						+ "px";
			}

			if (maxHeight != null) {
				content.getElement().getStyle()
						.setProperty("maxHeight", maxHeight);
			}
		}
	}

	public void onResize(ResizeEvent event) {
		// The parent class registered this object as the window resize handler, so this override
		// is what runs. It repositions first so the height is computed from the new layout.
		super.onResize(event);
		updateMaxHeight();
	}

	@Override
	public void onActivityClose() {
		if (isShowing()) {
			closePopup();
		}
	}

	public void updateDimensions() {
		// An anchored popup is laid out again beside its parent.
		if (parentWidget != null) {
			showAt(parentWidget, type);
		} else {
			// if center popup, keep it towards
			// bottom right
			Scheduler.get().scheduleDeferred(
					new Scheduler.ScheduledCommand() {
						public void execute() {
							// Deferred so the offset size reflects the content after layout.
							// Example: a 300x200 popup in a 1200x800 window lands at 890, 590.
							int leftPos = Window.getClientWidth()
									- BasePopup.this.getOffsetWidth() - 10;
							int topPos = Window.getClientHeight()
									- BasePopup.this.getOffsetHeight() - 10;

							BasePopup.this.setPopupPosition(leftPos, topPos);
						}
					});
		}
	}

	public void setTitleBackgroundColor(String color) {
		titlePanel.getElement().getStyle().setBackgroundColor(color);
	}

	public void setTitleColor(String color) {
		title.getElement().getStyle().setColor(color);
	}

	public void setTitleBarVisible(boolean b) {
		titlePanel.setVisible(b);	
	}
	
	private boolean draggingEnabled = false;

	public void setDraggingEnabled(boolean draggingEnabled) {
		this.draggingEnabled = draggingEnabled;
		// The pointer style name follows the flag.
		titlePanel.setStyleName("pointer", draggingEnabled);
	}
	
	@Override
	public void setPopupPosition(int left, int top) {
		super.setPopupPosition(left, top);
		// Runs after every placement made through this method, including drags.
		updateMaxHeight();
	}
}
