/*
 * Wraps a Button as an icon-and-text widget with the iconbutton class; the enabled state is read
 * from and written to the inner button.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.ui.Button;

public class IconButton extends IconWidget<Button> {

	public IconButton(){
		super(new Button());
		addStyleName("iconbutton");
	}

	public void setEnabled(boolean enabled){
		getButton().setEnabled( enabled);
	}

	public Button getButton(){
		return (Button) getWidget();
	}

	public boolean isEnabled(){
		return getButton().isEnabled();
	}


}
