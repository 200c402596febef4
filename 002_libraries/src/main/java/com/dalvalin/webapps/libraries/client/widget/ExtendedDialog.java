/*
 * Base dialog whose caption is replaced by a row holding a title label and a close image. Because
 * the row is inserted at the DOM level, clicks on the image are caught in event preview and hide
 * the dialog. While attached, it listens for window resizes, recentres itself and lets subclasses
 * cap the height of their scroll areas through updateHeight.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

public abstract class ExtendedDialog extends DialogBox implements
        ResizeHandler {
    Image close = new Image();
    Label title = new Label("");
    HorizontalPanel captionPanel = new HorizontalPanel();
    private HandlerRegistration resizeRegistration;

    public ExtendedDialog() {
        // The second cell of the first row holds the default caption; its first child is swapped
        // for captionPanel's element.
        Element td = getCellElement(0, 1);
        DOM.removeChild(td, (Element)td.getFirstChildElement());
        DOM.appendChild(td, captionPanel.getElement());
        captionPanel.setStyleName("Caption");
        captionPanel.getElement().getStyle().setPaddingRight(0, Style.Unit.PX);
        captionPanel.setWidth("100%");
        captionPanel.add(title);
        close.setResource(ClientFactory.getStyleResources().close());
        close.addStyleName("CloseButton");
        captionPanel.add(close);
        captionPanel.setCellHorizontalAlignment(close,
                HasHorizontalAlignment.ALIGN_RIGHT);
        close.addStyleName("pointer");
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Registered on attach and removed in onUnload, which assumes onLoad ran first and set
        // this registration.
        resizeRegistration = Window.addResizeHandler(this);
    }

    @Override
    protected void onUnload() {
        resizeRegistration.removeHandler();
        super.onUnload();
    }

    @Override
    protected void onPreviewNativeEvent(Event.NativePreviewEvent event) {
        NativeEvent nativeEvent = event.getNativeEvent();
        // Skips events that are already cancelled; the event still reaches the superclass after
        // hide.
        if (!event.isCanceled() && event.getTypeInt() == Event.ONCLICK) {
            if (nativeEvent.getEventTarget().equals(close.getElement())) {
                hide();
            }
        }
        super.onPreviewNativeEvent(event);
    }

    @Override
    public String getHTML() {
        // HTML captions are not supported: getHTML returns an empty string and setHTML ignores its
        // input, while text goes to the title label.
        return "";
    }

    @Override
    public String getText() {
        return title.getText();
    }

    @Override
    public void setHTML(String html) {
    }

    @Override
    public void setText(String text) {
        title.setText(text);
    }

    @Override
    public void onResize(ResizeEvent event) {
        if (isShowing()) {
            center();
            updateHeight();
        }
    }

    /**
     * Implement this method so that height of internal scroll panels can be adjusted
     */
    protected abstract void updateHeight();

    protected void updateHeight(Widget widget) {
        if (widget != null) {
            // Caps the height at the window height less 200px, but never below 50px: a 700px
            // window gives 500px, and a 220px one gives 50px.
            widget.getElement().getStyle().setProperty("maxHeight",
                    Math.max(Window.getClientHeight() - 200, 50) + "px");
            widget.addStyleName("scrollVertical");
        }
    }
}
