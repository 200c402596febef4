/*
 * Wraps an Anchor as an icon-and-text widget. The iconanchor class applies unless setSimple(true)
 * removes it. setEnabled mirrors the anchor's enabled state in a disabled class so styling follows
 * it, and href and target pass straight to the anchor.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.ui.Anchor;

public class IconAnchor extends IconWidget<Anchor> {

	public IconAnchor(){
		super(new Anchor());
		addStyleName("iconanchor");
	}

	public void setSimple(boolean simple){
		if ( simple ){
			removeStyleName("iconanchor");
		} else {
			addStyleName("iconanchor");
		}
	}

	public void setEnabled(boolean enabled){
		getAnchor().setEnabled( enabled);
		if ( enabled ){
			removeStyleName("disabled");
		} else {
			addStyleName("disabled");
		}
	}

	public Anchor getAnchor(){
		return (Anchor) getWidget();
	}

	public boolean isEnabled(){
		return getAnchor().isEnabled();
	}

	public void setHref( String href ){
		getAnchor().setHref( href);
	}

	public void setTarget( String target ){
		getAnchor().setTarget(target);
	}


}
