/*
 * Wraps an IconAnchor in a ToggledWidget, passes text and icon through to it, and adds the
 * iconAnchorToggled style while toggled so the state shows.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.resources.client.ImageResource;

public class ToggledIconAnchor extends ToggledWidget<IconAnchor> {

  public ToggledIconAnchor() {
    super(new IconAnchor());

  }

  public String getText() {
    return getWidget().getText();
  }

  public void setText(String text) {
    getWidget().setText(text);
  }

  public void setResource(ImageResource imageResource) {
    getWidget().setResource(imageResource);
  }

  @Override
  public void setToggled(boolean toggled) {
    super.setToggled(toggled);
    // Reads isToggled after super, so the style follows the stored state.
    if (isToggled()) {
      addStyleName("iconAnchorToggled");
    } else {
      removeStyleName("iconAnchorToggled");
    }
  }

}
