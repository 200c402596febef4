/*
 * An IconLabel whose icon shows whether its section is open: setSelected picks the showing or
 * hidden icon, both taken from the style resources unless replaced.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.resources.client.ImageResource;

public class HeaderLabel extends IconLabel{

    private ImageResource showingIcon = ClientFactory.getStyleResources().labelShowing();
    private ImageResource hiddenIcon = ClientFactory.getStyleResources().labelHidden();


    /**
     * Replacing an icon does not redraw; the new icon appears on the next setSelected call.
     */
    public void setShowingIcon(ImageResource showingIcon) {
        this.showingIcon = showingIcon;
    }

    public void setHiddenIcon(ImageResource hiddenIcon) {
        this.hiddenIcon = hiddenIcon;
    }

    public void setSelected(boolean selected){
        setResource(selected ? showingIcon : hiddenIcon);
    }
}
