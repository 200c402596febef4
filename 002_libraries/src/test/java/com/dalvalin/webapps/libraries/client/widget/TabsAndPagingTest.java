/*
 * GWT browser tests for tab switching and paging controls. ConfigurableTabWidget is wired to the
 * heads of an UnOrderedList; clicks and displayTab calls change the visible panel, the list item
 * marked active and the handler's reports. CustomPager's text box changes the page size of a
 * CellList. NavigationToolbar adds back and forward widgets to a panel and fires ShowRange events
 * on a source label.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.event.logical.shared.HasShowRangeHandlers;
import com.google.gwt.event.logical.shared.ShowRangeEvent;
import com.google.gwt.event.logical.shared.ShowRangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class TabsAndPagingTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void click(Widget widget) {
		widget.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	public void testTabsSelectDisableAndFindByValue() {
		ConfigurableTabWidget tabs = new ConfigurableTabWidget();
		UnOrderedList list = new UnOrderedList();
		Label[] heads = new Label[3], panels = new Label[3];
		for (int i = 0; i < 3; i++) {
			heads[i] = new Label("tab " + i);
			panels[i] = new Label("panel " + i);
			list.addListItem(heads[i]);
			// Each tab is registered with its head, its panel and a lookup value, "v0" to "v2".
			tabs.registerTab(heads[i], panels[i], "v" + i);
		}
		RootPanel.get().add(list);
		final List<String> selected = new ArrayList<String>();
		tabs.setTabSelectedHandler(panel -> selected.add(((Label) panel).getText()));

		click(heads[1]);
		assertTrue(panels[1].isVisible() && !panels[0].isVisible() && !panels[2].isVisible());
		// The active class goes on the head's parent element, the list item that UnOrderedList
		// created, not on the head itself.
		assertTrue(heads[1].getElement().getParentElement().hasClassName("active"));
		assertFalse(heads[0].getElement().getParentElement().hasClassName("active"));
		tabs.enableTab("v2", false);
		assertEquals(0, tabs.getFirstEnabledTabIndex());
		click(heads[2]);
		// A click on the disabled tab does nothing visible: both its head and its panel are
		// hidden, leaving two visible tabs.
		assertFalse(heads[2].isVisible() || panels[2].isVisible());
		assertEquals(2, tabs.countVisibleTabs());
		tabs.displayTab("v0");
		assertEquals("v0", tabs.getActiveTabValue());
		// Trace of the reports: the click reported panel 1 and displayTab("v0") reported panel 0.
		// displayTab("v1", false) changes the active panel without reporting. The unknown value
		// "none" leaves panel 1 active.
		tabs.displayTab("v1", false);
		tabs.displayTab("none");
		assertSame(panels[1], tabs.getActiveTabPanel());
		assertEquals(-1, tabs.findTabIndex("none"));
		assertEquals("[panel 1, panel 0]", selected.toString());
	}

	public void testPagerBoxSetsThePageSizeOfTheDisplay() {
		CustomPager pager = new CustomPager(true);
		CellList<String> display = new CellList<String>(new TextCell());
		display.setRowCount(95);
		pager.setDisplay(display);
		final List<Integer> sizes = new ArrayList<Integer>();
		pager.setPageSizeChangedHandler(sizes::add);
		RootPanel.get().add(pager);
		InputElement box = pager.getElement().getElementsByTagName("input").getItem(0).cast();
		assertEquals("10", box.getValue());

		// "30" is accepted. "2x" and "0" are rejected: the page size stays 30, the handler fires
		// only once and the box turns red.
		for (String typed : new String[] {"30", "2x", "0"}) {
			box.setValue(typed);
			box.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, 53));
		}
		assertEquals(30, display.getVisibleRange().getLength());
		assertEquals("[30]", sizes.toString());
		// The color may be read back as hex or as rgb() notation, so both forms of red are
		// accepted.
		assertTrue(box.getStyle().getColor().toLowerCase().matches("#ff0000|rgb\\(255, 0, 0\\)"));
	}

	public void testNavigationToolbarFiresBackAndForwardRanges() {
		FlowPanel toolbar = new FlowPanel();
		RangeSource source = new RangeSource();
		final List<String> ranges = new ArrayList<String>();
		source.addShowRangeHandler(event -> ranges.add(event.getStart() + "-" + event.getEnd()));
		// Trace with these arguments: back at the start fires nothing. Forward fires 10-20 and
		// then 20-30, after which forward loses the pointer class and the third forward fires
		// nothing. Back while loading fires nothing. Back after loading fires 10-20, leaving index
		// 10.
		NavigationToolbar navigation = new NavigationToolbar(toolbar, 10, 25, source);
		RootPanel.get().add(toolbar);
		Widget back = toolbar.getWidget(0), forward = toolbar.getWidget(1);
		// CssResource class names are generated, so the test reads the pointer name from the style
		// resource instead of writing it literally.
		String pointer = ClientFactory.getStyleResources().style().pointer();
		assertFalse(back.getElement().hasClassName(pointer));

		click(back);
		click(forward);
		click(forward);
		assertFalse(forward.getElement().hasClassName(pointer));
		click(forward);
		navigation.setLoading(true);
		click(back);
		navigation.setLoading(false);
		click(back);
		assertEquals("[10-20, 20-30, 10-20]", ranges.toString());
		assertEquals(10, navigation.getIndex());
	}

	/**
	 * A label that can carry ShowRange handlers. They are registered through the widget's own
	 * addHandler, so the toolbar's range events reach them.
	 */
	private static class RangeSource extends Label implements HasShowRangeHandlers<Integer> {
		public HandlerRegistration addShowRangeHandler(ShowRangeHandler<Integer> handler) {
			return addHandler(handler, ShowRangeEvent.getType());
		}
	}
}
