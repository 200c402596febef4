/*
 * Shows one of two images in a panel and switches between them as the toggle state changes; the
 * click handling comes from ToggledWidget.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Image;

public class ToggledImage extends ToggledWidget<HTMLPanel> {

    private Image image = new Image();

    public ToggledImage() {
        super(new HTMLPanel(""));
        image.getElement().getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
        image.getElement().getStyle().setCursor(Style.Cursor.POINTER);
        getWidget().add(image);
    }

    private ImageResource toggledImage;
    private ImageResource nottoggledImage;

    public void setToggledImage(ImageResource toggledImage) {
        this.toggledImage = toggledImage;
    }

    public void setNottoggledImage(ImageResource nottoggledImage) {
        this.nottoggledImage = nottoggledImage;
    }

    @Override
    public void setToggled(boolean toggled) {
        super.setToggled(toggled);
        image.setResource(toggled ? toggledImage : nottoggledImage);
    }

    /**
     * Reapplies the current state on attach, so the image matches toggled even when the resources
     * were set after setToggled.
     */
    @Override
    protected void onLoad() {
        super.onLoad();
        setToggled(toggled);
    }
}
