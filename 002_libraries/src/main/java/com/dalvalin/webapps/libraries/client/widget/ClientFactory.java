/*
 * Holds shared client objects: one StyleResources created when the class loads, a Logger per
 * instance, and one ColorPicker made by GWT.create on the first getColorPickerPopup call and
 * returned on every later call.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;

import java.util.logging.Logger;

public class ClientFactory {

    private static StyleResources styleResources = GWT.create(StyleResources.class);
    private Logger logger = Logger.getLogger("NameOfYourLogger");
    private static ColorPicker colorPickerPopup;

    public Logger getLogger() {
        return logger;
    }
    
    public static StyleResources getStyleResources() {
        return styleResources;
    }
    
    public static ColorPicker getColorPickerPopup(){
        if(colorPickerPopup == null){
            colorPickerPopup = GWT.create(ColorPicker.class);
        }
        return colorPickerPopup;
    }
    
}
