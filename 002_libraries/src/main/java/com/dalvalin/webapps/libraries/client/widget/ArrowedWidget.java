/*
 * Renders a content panel with a small arrow pointing out from one edge, as the arrowed popups use
 * it. Widgets added through the HasWidgets methods all go into the content panel, while the arrow
 * div is only styled. setPositionType picks which edge the arrow sits on, and setPositionValue
 * places it along that edge. The arrow classes come from the template's Style resource, so
 * positioning depends on those four class names.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

import java.util.Iterator;

public class ArrowedWidget extends Composite implements HasWidgets {

	interface ArrowedWidgetUiBinder extends UiBinder<Widget, ArrowedWidget> {
	}

	private static ArrowedWidgetUiBinder uiBinder = GWT
			.create(ArrowedWidgetUiBinder.class);

	@UiField
	Style style;
	
	@UiField
	DivElement arrow;
	
	@UiField
	Panel content;

	public ArrowedWidget() {
		initWidget(uiBinder.createAndBindUi(this));
	}
	
	/**
	 * @param type
	 */
	public void setPosition(Util.TYPE type, int percentage){
		// A value of 50 sets the arrow's left offset to 50% for the top and below types, and its
		// top offset to 50% for left and right.
		setPosition(type,percentage,com.google.gwt.dom.client.Style.Unit.PCT);
	}
	
	/**
	 * @param type
	 */
	public void setPosition(Util.TYPE type, int value, com.google.gwt.dom.client.Style.Unit unit){
		setPositionType(type);
		setPositionValue(type, value, unit);
		
	}
	
	/**
	 * @param type
	 */
	public void setPositionType(Util.TYPE type){
		String className = "";
		// All four arrow classes are removed first, so a change of side never leaves two arrow
		// styles applied at once.
		arrow.removeClassName(style.arrowBottom());
		arrow.removeClassName(style.arrowTop());
		arrow.removeClassName(style.arrowLeft());
		arrow.removeClassName(style.arrowRight());
		switch(type){
			case top:
				className    = style.arrowTop();
				break;
			case below:
				className = style.arrowBottom();
				break;
			case left:
				className   = style.arrowLeft();
				break;
			case right:
				className   = style.arrowRight();
				break;
			default:
				break;
		}
		arrow.addClassName(className);
	}
	
	/**
	 * @param type
	 */
	public void setPositionValue(Util.TYPE type, int value, com.google.gwt.dom.client.Style.Unit unit){
		switch(type){
			case top:
			case below:
				// Top and below arrows move horizontally, so any top offset left over from a
				// previous side is cleared. The left and right cases mirror this with the left
				// offset.
				arrow.getStyle().clearTop();
				arrow.getStyle().setLeft(value, unit);
				break;
			case left:
			case right:
				arrow.getStyle().clearLeft();
				arrow.getStyle().setTop(value, unit);
				break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.ui.HasWidgets#add(com.google.gwt.user.client.ui.Widget)
	 */
	@Override
	public void add(Widget w) {
		content.add(w);
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.ui.HasWidgets#clear()
	 */
	@Override
	public void clear() {
		content.clear();
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.ui.HasWidgets#iterator()
	 */
	@Override
	public Iterator<Widget> iterator() {
		return content.iterator();
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.ui.HasWidgets#remove(com.google.gwt.user.client.ui.Widget)
	 */
	@Override
	public boolean remove(Widget w) {
		return content.remove(w);
	}
	
	/**
	 * @param visible
	 */
	public void setArrowVisible(boolean visible){
		// Hiding uses display none, so the hidden arrow takes no space.
		arrow.getStyle().setDisplay(visible ? com.google.gwt.dom.client.Style.Display.BLOCK : com.google.gwt.dom.client.Style.Display.NONE);
	}
	
	public void setContentWidth(String width){
		content.setWidth(width);
	}
	
	public void setContentHeight(String height){
		content.setHeight(height);
	}
	
	public String getContentHeight(){
		// Reports the rendered height in pixels, such as "120px", rather than the value given to
		// setContentHeight.
		return content.getOffsetHeight()+"px";
	}
	
	/**
	 * Class names for the arrow on each side, supplied by the CSS in the UiBinder template.
	 */
	public static interface Style extends CssResource {
		String arrowTop();
		String arrowBottom();
		String arrowLeft();
		String arrowRight();
	}
	
}
