/*
 * Popup that places itself beside, above or below an anchor widget, falling back to the opposite
 * side when the preferred one does not fit the window. showAt(Widget, TYPE) records the anchor and
 * side, then PopupPanel measures the popup and the callback calls showAt(TYPE), which computes,
 * applies and checks a position. Window resizes repeat the placement with the stored anchor and
 * side.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Util.TYPE;

public class WidgetPopupPanel extends PopupPanel implements ResizeHandler {
	
	protected TYPE type = TYPE.left;
	
	/**
	 * When true, side placements share the anchor's top edge and vertical placements its left
	 * edge, instead of being centred on it.
	 */
	protected boolean aligned = false;
	
	protected Widget parentWidget;

	public WidgetPopupPanel() {
		super();
		// resize handler
		Window.addResizeHandler(this);
		this.getElement().getStyle().setZIndex(1000);
	}
	
	public void showAt(final Widget parentWidget) {
		showAt(parentWidget, TYPE.left);
	}
	
	public void showAt(final Widget parentWidget, TYPE type) {
		this.parentWidget = parentWidget;
		this.type = type;
		
		if(parentWidget!=null) {
			// Runs once the popup's size is known; the second attempt is used whatever it returns,
			// so the opposite side stays even if it also overflows.
			final PositionCallback callback = new PositionCallback() {
			   public void setPosition(int offsetWidth, int offsetHeight) {
				   switch (WidgetPopupPanel.this.type) {
				   	case left:
				   		if(!showAt(TYPE.left)) {
				   			showAt(TYPE.right);
				   		}
				   		break;
				   	case right:
				   		if(!showAt(TYPE.right)) {
				   			showAt(TYPE.left);
				   		}
				   		break;
				   	case below:
				   		if(!showAt(TYPE.below)) {
				   			showAt(TYPE.top);
				   		}
				   		break;
				   	case top:
				   		if(!showAt(TYPE.top)) {
				   			showAt(TYPE.below);
				   		}
				   		break;
				   }
			   }
			};
			
			this.setPopupPositionAndShow(callback);
		} else {
			show();
			center();
		}
	}
	
	/**
	 * Works in window coordinates: top is taken relative to the scroll offset and the offset is
	 * added back only in setPopupPosition. It also overwrites the stored side, so after a fallback
	 * onResize reuses the side actually shown. With no anchor it returns true.
	 */
	protected boolean showAt(TYPE type) {
	   if(parentWidget!=null) {
	   	int scrollTop = Window.getScrollTop();
	   	int top = parentWidget.getAbsoluteTop() - scrollTop;
	   	int left = parentWidget.getAbsoluteLeft();
	   	int height = getOffsetHeight();
	   	int width = getOffsetWidth();
	   	// An unmeasured popup reports 0, so a 10-pixel size is assumed for the arithmetic.
	   	height = height==0 ? 10:height;
	   	width = width==0 ? 10:width;
	   	
	   	this.type = type;
	   	// calculate left and top
	   	switch (type) {
	   	case left:
	   		left = left-width-10;
	   		break;
	   	case right:
	   		left = left+parentWidget.getOffsetWidth()+10;
	   		break;
	   	case below:
	   		top = top+parentWidget.getOffsetHeight();
	   		break;
	   	case top:
	   		top = top-height;
	   		break;
	   	}
	   	
	   	switch (type) {
	   	case left:
		   case right:
		   	if(aligned) {
		   		top = parentWidget.getAbsoluteTop() - scrollTop;
		   	} else {
		   		// center vertically to parent
			   	top = top+parentWidget.getOffsetHeight()/2;
			   	
			   	// Example: anchor top 100, anchor height 40 and popup height 60 give a centre of
			   	// 120; in a window taller than 150, and with 80 not negative, the inline branch
			   	// sets top to 120-30-10 = 80.
			   	if(top+height/2 > Window.getClientHeight()) { // bottom
			   		top = Window.getClientHeight()-height;
			   	} else if(top-height/2-10 < 0) { // top
			   		top = 10;
			   	} else { // inline
			   		top = top - height/2 -10;
			   	}
		   	}
		   	break;
	   	case below:
		   case top:
		   	if(aligned) {
		   		left = parentWidget.getAbsoluteLeft();
		   	} else {
		   		// center horizontally to parent
			   	left = left+parentWidget.getOffsetWidth()/2;
			   	
			   	if(left+width/2 > Window.getClientWidth()) { // right
			   		left = Window.getClientWidth()-width;
			   	} else {
			   		left = left - width/2;
			   	}
			   	
			   	if(left<0) {
			   		left = 0;
			   	}
		   	}
		   	break;
	   	}
	   	
	   	setPopupPosition(left, top+scrollTop);
	   	
	   	// make sure displayed within window
	   	switch (type) {
	   	case left:
	   	case right:
		   	// Uses the real measured width rather than the 10-pixel default; false makes the
		   	// callback try the opposite side.
		   	if(left+getOffsetWidth() > Window.getClientWidth()) {
		   		// off screen to the right
		   		return false;
		   	} else if(left<0) {
		   		// off screen to the left
		   		return false;
		   	}
		   	break;
	   	case below:
	   	case top:
	   		if(top+getOffsetHeight() > Window.getClientHeight()) {
	   			// off screen to the bottom
		   		return false;
		   	} else if(top<0) {
		   		// off screen to the top
		   		return false;
		   	}
	   		break;
	   	}
	   	
	   }
		
		return true;
	}
	
	@Override
	public void onResize(ResizeEvent event) {
		if(isShowing()) {
			showAt(parentWidget, type);
		}
	}
	
	public Widget getParentWidget() {
		return parentWidget;
	}

}
