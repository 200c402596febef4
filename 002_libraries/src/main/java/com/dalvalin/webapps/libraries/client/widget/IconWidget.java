/*
 * Wraps a widget T and adds an optional image and a text span as middle-aligned DOM children of
 * its element. Their order comes from leftAligned at the moment each child is created:
 * left-aligned puts the image at index 0 and the span at 1, and right-aligned does the reverse. So
 * setLeftAligned must be called before setText, setResource or setImageUrl to have any effect.
 * getText returns the stored field, not the DOM text.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

public class IconWidget<T extends Widget> extends Composite implements HasText, HasClickHandlers {

	protected String text;
	protected Element span = null;
	protected Image image = null;
	protected boolean leftAligned = true;
	/**
	 * Pixels of padding on the span's side facing the image; the value is stored before a span
	 * exists and applied when setText creates it.
	 */
	private int spacing = 3;
	private HandlerRegistration tooltipHandler;

	public IconWidget(T widget){
		initWidget(widget);
		widget.getElement().getStyle().setWhiteSpace(Style.WhiteSpace.NOWRAP);
	}

	public IconWidget(T widget, ImageResource imageResource, String text){
		this(widget);
		setText(text);
		setResource( imageResource);
	}

	public IconWidget(T widget, String resource, String text){
		this(widget);
		setText(text);
		setImageUrl(resource);
	}


	public void setResource(ImageResource imageResource){
		// A null resource removes an existing image; the first non-null resource creates the
		// image, and later ones reuse it.
		if ( image == null ){
			if ( imageResource != null ) {
				image = new Image(imageResource);
				insertImage(image);
			}
		} else {
			if ( imageResource == null ){
				DOM.removeChild(getElement(), image.getElement());
				image = null;
			} else {
				image.setResource(imageResource);
			}
		}

	}

	protected void insertImage(Image image) {
		image.getElement().getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
		// Example: left-aligned, with setText then setResource and no other element children, the
		// span is appended, then the image goes in at 0, giving image then span.
		DOM.insertChild(getElement(), image.getElement(), leftAligned ? 0 : 1);
	}

	public void setImageUrl(String resource){
		if (image == null) {
			image = new Image(resource);
			insertImage(image);
		} else {
			image.setUrl(resource);
		}
		image.getElement().getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
	}

	public void setLeftAligned(boolean leftAligned) {
		this.leftAligned = leftAligned;
	}

	@Override
	public void setText(String text) {
		this.text = text;
		if ( span == null ){
			span = DOM.createElement("span");
			setSpacing(spacing);
			span.getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
			DOM.insertChild(getElement(), span, leftAligned ? 1 : 0);
		}
		span.setInnerText(text);
	}

	public void setSpacing(int px){
		spacing = px;
		if ( span != null) {
			if (leftAligned){
				span.getStyle().setPaddingLeft(px, Style.Unit.PX);
			} else {
				span.getStyle().setPaddingRight(px, Style.Unit.PX);
			}
		}
	}

	@Override
	public String getText() {
		return text;
	}

	public void setTooltip(String text){
		setTooltip(text, Util.TYPE.below);
	}

	public void setTooltip(String text, Util.TYPE position){
		// Removes the previous registration, so each widget holds at most one tooltip; the
		// one-argument form places it below.
		if ( tooltipHandler != null ){
			tooltipHandler.removeHandler();
		}
		tooltipHandler = Tooltip.getTooltip().registerTooltip( this, text, position);
	}

	@Override
	public HandlerRegistration addClickHandler(ClickHandler handler) {
		// Registered on the inner widget's element, so clicks on the image or text children reach
		// the handler too.
		return getWidget().addDomHandler(handler, ClickEvent.getType());
	}

	public void setImageSize(int width, int height){
		// Has no effect until an image exists, so call it after setResource or setImageUrl.
		if (image != null) {
			image.setWidth(width + "px");
			image.setHeight(height + "px");
		}
	}

	public Image getImage() {
		return image;
	}
}
