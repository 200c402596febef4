/*
 * A collapsible section: a UiBinder template supplies a top bar with an arrow image and a title
 * label, plus a content panel that holds the section's children. Clicking the arrow or the label
 * flips the content panel's visibility and swaps the arrow image, then calls an optional extra
 * click handler. The HasWidgets methods delegate to the content panel, and resize events are
 * passed through WidgetUtil to the children that need them.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ProvidesResize;
import com.google.gwt.user.client.ui.RequiresResize;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;
import com.dalvalin.webapps.libraries.client.widget.util.WidgetUtil;

import java.util.Iterator;

public class SectionWidget extends Composite implements HasWidgets, RequiresResize, ProvidesResize {

	private static StyleResources styleResources = GWT.create(StyleResources.class);

	private static SectionWidgetUiBinder uiBinder = GWT.create(SectionWidgetUiBinder.class);

	interface SectionWidgetUiBinder extends UiBinder<Widget, SectionWidget> {
	}

	@UiField
	HorizontalPanel topBar;

	@UiField
	Image expand;

	@UiField
	Label sectionLabel;

	@UiField
	FlowPanel panel;

	@UiField
	MessageLabel message;

	private ClickHandler expandHandler;

	public SectionWidget() {
		super();
		initWidget(uiBinder.createAndBindUi(this));
	}

	/**
	 * The state is flipped before the extra handler runs, so that handler reads the new value
	 * through isExpanded.
	 */
	@UiHandler({ "expand", "sectionLabel" })
	public void expand(ClickEvent clickEvent) {
		setExpanded(!isExpanded());
		if (expandHandler != null) {
			expandHandler.onClick(clickEvent);
		}
	}

	/**
	 * No separate flag is kept; the content panel's visibility is the expanded state.
	 */
	public boolean isExpanded() {
		return panel.isVisible();
	}

	public void setLabel(String label) {
		sectionLabel.setText(label);
	}

	/**
	 * The widget is appended at the end of the top bar and right-aligned in its cell; the UiChild
	 * limit allows one per template.
	 */
	@UiChild(tagname = "rightWidget", limit = 1)
	public void setRightWidget(Widget widget) {
		topBar.add(widget);
		topBar.setCellHorizontalAlignment(widget, HasHorizontalAlignment.ALIGN_RIGHT);
	}

	/**
	 * Each widget is inserted at index 1, which pushes earlier ones to the right, so left widgets
	 * appear in reverse order: adding A then B gives slot 0, B, A. The cell width is the widget's
	 * offset width at insertion time plus 4 px, so a width of 20 becomes 24px.
	 */
	@UiChild(tagname = "leftWidget")
	public void addLeftWidget(Widget widget) {
		topBar.insert(widget, 1);
		topBar.setCellWidth(widget, widget.getOffsetWidth() + 4 + "px");
	}

	public MessageLabel getMessage() {
		return message;
	}

	@Override
	public void add(Widget w) {
		panel.add(w);
	}

	@Override
	public void clear() {
		panel.clear();
	}

	@Override
	public Iterator<Widget> iterator() {
		return panel.iterator();
	}

	@Override
	public boolean remove(Widget w) {
		return panel.remove(w);
	}

	public void setLeftIndent(int leftIndent) {
		panel.getElement().getStyle().setPaddingLeft(leftIndent, Style.Unit.PX);
	}

	/**
	 * A down arrow shows when the section is open and a left arrow when it is closed.
	 */
	public void setExpanded(boolean expanded) {
		expand.setResource(expanded ? styleResources.arrowDownSmall() : styleResources.arrowLeftSmall());
		panel.setVisible(expanded);
	}

	public void setExpandHandler(ClickHandler expandHandler) {
		this.expandHandler = expandHandler;
	}

	/**
	 * Content taller than the limit scrolls vertically, while horizontal overflow is clipped.
	 */
	public void setMaxHeight(int height) {
		panel.getElement().getStyle().setProperty("maxHeight", height + "px");
		panel.getElement().getStyle().setOverflowX(Style.Overflow.HIDDEN);;
		panel.getElement().getStyle().setOverflowY(Style.Overflow.AUTO);;
	}

	/**
	 * Forwards onResize to each widget that WidgetUtil.performAction hands over and that
	 * implements RequiresResize.
	 */
	@Override
	public void onResize() {
		WidgetUtil.performAction(this, new WidgetUtil.Action() {
			public void action(Widget widget) {
				if (widget instanceof RequiresResize) {
					((RequiresResize) widget).onResize();
				}
			}
		});
	}

}
