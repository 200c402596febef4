/*
 * Dispatches clicks on the toggles of ExpandWidget, SectionWidget, HeaderWidget and
 * CollapsibleSplitLayoutPanel, checking expansion state, child order and which handlers run. The
 * expand and section widgets start expanded, so the first click collapses them and the second
 * expands them again. Their handler runs on every toggle in both directions, which is why four
 * entries are recorded.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.dalvalin.webapps.libraries.client.CollapsiblePanelTemplate;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class CollapsibleLayoutTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void click(Widget widget) {
		widget.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	public void testSectionsExpandAndCollapse() {
		final List<String> clicks = new ArrayList<String>();
		ExpandWidget expand = new ExpandWidget();
		expand.setText("Details");
		expand.add(new Label("inside"));
		expand.setExpandHandler(event -> clicks.add("expand"));
		RootPanel.get().add(expand);
		click(expand.expand);
		assertFalse(expand.isExpanded());
		click(expand.expand);
		assertTrue(expand.isExpanded());

		SectionWidget section = new SectionWidget();
		section.setLabel("Section");
		section.add(new Label("inside"));
		section.setExpandHandler(event -> clicks.add("section"));
		RootPanel.get().add(section);
		// The section's label collapses it, just as its expand control does.
		click(section.sectionLabel);
		assertFalse(section.isExpanded());
		click(section.expand);
		assertTrue(section.isExpanded());
		assertEquals("[expand, expand, section, section]", clicks.toString());
	}

	public void testHeaderPlacesItsWidgets() {
		final List<String> clicks = new ArrayList<String>();
		HeaderWidget header = new HeaderWidget();
		header.setText("Title");
		Label first = new Label("first"), last = new Label("last");
		// insert appends at the end, and addAt 0 puts first before the label. The arrow is added
		// later but takes slot 0, giving the order arrow, first, label, last.
		header.insert(last, "40px");
		header.addAt(first, 0, "30px");
		header.insertArrow(true, false, event -> clicks.add("arrow"));
		header.addClickHandler(event -> clicks.add("label"));
		RootPanel.get().add(header);
		assertTrue(header.panel.getWidget(0) instanceof Image);
		assertSame(first, header.panel.getWidget(1));
		assertSame(header.label, header.panel.getWidget(2));
		assertSame(last, header.panel.getWidget(3));
		// The width passed with the widget is set on its parent cell, not on the widget.
		assertEquals("30px", first.getElement().getParentElement().getPropertyString("width"));

		click(header.panel.getWidget(0));
		click(header.label);
		assertEquals("[arrow, label]", clicks.toString());
		header.hideWidget(last);
		assertFalse(last.isVisible());
		// displayArrow(false, ...) hides the arrow image but keeps it in the panel, whereas
		// removeArrow takes it out and shifts first into slot 0.
		header.displayArrow(false, true);
		assertFalse(header.panel.getWidget(0).isVisible());
		header.removeArrow(true);
		assertSame(first, header.panel.getWidget(0));
	}

	public void testSplitPanelArrowsHideAndShowTheSides() {
		CollapsibleSplitLayoutPanel split = new CollapsibleSplitLayoutPanel();
		Label west = new Label("west"), east = new Label("east"), content = new Label("content");
		split.addWest(west, 100);
		split.addEast(east, 120);
		split.add(content);
		split.setPixelSize(600, 200);
		RootPanel.get().add(split);
		CenterPanel center = split.centerPanel;
		assertSame(center.panel, content.getParent());
		assertTrue(center.leftArrow.isVisible() && center.rightArrow.isVisible());
		// Runs twice to show the toggles restore the layout every time. The left arrow detaches
		// the east panel and the right arrow the west one. Clicking both again puts them back,
		// with the center panel again the last child.
		for (int i = 0; i < 2; i++) {
			click(center.leftArrow);
			assertNull(east.getParent());
			click(center.rightArrow);
			assertNull(west.getParent());
			click(center.leftArrow);
			click(center.rightArrow);
			assertSame(split, east.getParent());
			assertSame(split, west.getParent());
			assertSame(center, split.getWidget(split.getWidgetCount() - 1));
		}

		CollapsiblePanelTemplate template = new CollapsiblePanelTemplate();
		// The template's side panel is expected at a size of 150.
		assertEquals(150.0, template.collapsible.panel.getWidgetSize(template.side));
	}
}
