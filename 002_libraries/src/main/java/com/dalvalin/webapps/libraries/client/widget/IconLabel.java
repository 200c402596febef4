/*
 * An icon-and-text widget built on a Label.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Label;

public class IconLabel extends IconWidget<Label> {

	public IconLabel(){
		super(new Label());
	}

	public IconLabel(ImageResource imageResource, String text){
		super( new Label(), imageResource, text);
	}

	public IconLabel(String resource, String text){
		super( new Label(), resource, text);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		// The base class sets the Label to nowrap, so switching the span to normal lets long text
		// break over lines.
		span.getStyle().setWhiteSpace(Style.WhiteSpace.NORMAL);
	}
}
