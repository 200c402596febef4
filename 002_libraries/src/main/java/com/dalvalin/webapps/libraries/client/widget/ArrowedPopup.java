/*
 * Shows one widget at a time in a shared arrowed popup, anchored either to another widget or to
 * page coordinates. Each showAt overload goes through setWidgets, which hides the popup if open,
 * swaps the scroll panel's content and recomputes its height limit. The inherited showAt then
 * positions and opens it. The popup also hides whenever Activity reports a close, through the
 * handler registered in the constructor.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Activity;
import com.dalvalin.webapps.libraries.client.widget.util.ActivityCloseHandler;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

public class ArrowedPopup extends ArrowedWidgetPopupPanel implements ActivityCloseHandler {

	private static ArrowedPopup instance = null;

	private ScrollPanel panel = new ScrollPanel();

	/**
	 * Constructor of ArrowedPopup.
	 */
	public ArrowedPopup() {
		super();
		panel.getElement().getStyle().setProperty("minWidth", "100px");
		panel.getElement().getStyle().setProperty("minHeight", "50px");
		this.add(panel);
		this.setAutoHideEnabled(true);
		// Each instance built here registers itself, so activity closes reach it whether or not it
		// is showing.
		Activity.addCloseHandler(this);
	}

	/**
	 * Get single (one) instance of ArrowedPopup.
	 * 
	 * @return single (one) instance of ArrowedPopup
	 */
	public static ArrowedPopup getInstance() {

		if (instance == null) {
			instance = new ArrowedPopup();
		}
		return instance;
	}
	
	@Override
	public void onActivityClose() {
		hide();
	}


	/**
	 * @param widget
	 */
	private void setWidgets(Widget widget) {
		if (this.isShowing())this.hide();
		panel.clear();
		panel.add(widget);
		// The height limit is the window height minus 100 pixels, for example 600px in a 700-pixel
		// window, so taller content scrolls inside the ScrollPanel.
		panel.getElement().getStyle().setProperty("maxHeight", (Window.getClientHeight()-100)+"px");
	}
	
	/**
	 * @param parentWidget
	 * @param widget
	 */
	public void showAt(Widget parentWidget, Widget widget, Util.TYPE type) {
		setWidgets(widget);
		super.showAt(parentWidget,type);
	}
	
	/**
	 * @param left
	 * @param top
	 * @param widget
	 */
	public void showAt(int left, int top, Widget widget, Util.TYPE type) {
		setWidgets(widget);
		super.showAt(left, top, type);
	}
	
	/**
	 * @param parentWidget
	 * @param htmlString
	 */
	public void showAt(Widget parentWidget, String htmlString, Util.TYPE type){
		showAt(parentWidget, new HTMLPanel(htmlString), type);
	}
	
	/**
	 * @param parentWidget
	 */
	public void showLoadingAt(Widget parentWidget, Util.TYPE type){
		showAt(parentWidget, new LoadingIcon("Loading..."), type);
	}
}
