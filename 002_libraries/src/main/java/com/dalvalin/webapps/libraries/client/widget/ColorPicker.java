/*
 * Contract for a color-choosing popup, which display prepares with a starting color, a completion
 * listener and a container widget.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.EditCompletedListener;

public interface ColorPicker {

    public void show();

    public void hide();

    public void display(String defaultColor, EditCompletedListener listener, Widget containerWidget);
   
}
