/*
 * GWT browser tests for the library's menu widgets. Every menu command appends a word to the
 * shared chosen list, and the assertions compare that list with the expected order. The tests
 * cover an anchor-opened PopUpMenu, a MenuPanel, a MenuButton, a DropDownButton, a DropDownWidget
 * whose ArrowedPopUpMenu fires bus events and opens a sub-menu, disabled items, release of a
 * window resize handler and column styling. The click helper sends a mouse-down before the click.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.SimpleEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenusTest extends GWTTestCase {

	private final List<String> chosen = new ArrayList<String>();

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	@Override
	protected void gwtTearDown() {
		// Empties the root panel after each test, so widgets added by one test are no longer
		// attached during the next.
		RootPanel.get().clear();
	}

	/** Presses and releases the mouse on the widget, as a click does. */
	private static void click(Widget widget) {
		Document document = Document.get();
		widget.getElement().dispatchEvent(document.createMouseDownEvent(1, 0, 0, 0, 0, false, false, false, false, 1));
		widget.getElement().dispatchEvent(document.createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	public void testClickingAnItemRunsItAndClosesTheMenu() {
		MenuAnchor file = new MenuAnchor();
		file.setText("File");
		PopUpMenu menu = file.getPopupMenu();
		menu.addMenuItem(() -> chosen.add("open"), "Open");
		menu.addMenuItem(() -> chosen.add("save"), "Save");
		RootPanel.get().add(file);

		click(file);
		assertTrue(menu.isShowing());
		// Item 1 is "Save", so only its command runs. Running it also closes the menu.
		click(menu.getMenuItemWidgets().get(1));
		assertEquals(Arrays.asList("save"), chosen);
		assertFalse(menu.isShowing());
		// a second click on the anchor closes the menu again
		click(file);
		click(file);
		assertFalse(menu.isShowing());

		MenuPanel options = new MenuPanel();
		options.setText("Options");
		options.addMenuItem(() -> chosen.add("print"), "Print");
		RootPanel.get().add(options);
		// The MenuPanel opens from a click on its menuImage. Its state shows as whether
		// menuContent is attached to the page, not as a popup that is showing.
		click(options.menuImage);
		assertTrue(options.menuContent.isAttached());
		click(options.menuContent.getWidget(0));
		assertEquals(Arrays.asList("save", "print"), chosen);
		assertFalse(options.menuContent.isAttached());

		MenuButton units = new MenuButton();
		units.setButtonText("km");
		units.addMenuItem(new FormatMenuItem());
		RootPanel.get().add(units);
		click(units.getButton());
		// Each click on the MenuButton toggles whether its items are attached.
		assertTrue(units.getMenuItems().get(0).isAttached());
		click(units.getButton());
		assertFalse(units.getMenuItems().get(0).isAttached());

		DropDownButton layers = new DropDownButton();
		layers.setText("Layers");
		layers.addClickHandler(event -> chosen.add("layers"));
		RootPanel.get().add(layers);
		// The first span inside the DropDownButton is clicked directly. The assertion shows that
		// this reaches the handler added with addClickHandler.
		Element arrow = layers.getElement().getElementsByTagName("span").getItem(0);
		arrow.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
		assertEquals(Arrays.asList("save", "print", "layers"), chosen);
	}

	public void testDropDownMenuFiresEventsAndOpensSubMenus() {
		DropDownWidget layers = new DropDownWidget();
		layers.add(new Label("Layers"));
		ArrowedPopUpMenu menu = layers.getPopUpMenu();
		// The empty handler is required: SimpleEventBus calls the event's dispatch once per
		// registered handler. With one handler, "refresh" is added exactly once; with none,
		// nothing would be added.
		final GwtEvent.Type<EventHandler> refresh = new GwtEvent.Type<EventHandler>();
		SimpleEventBus eventBus = new SimpleEventBus();
		eventBus.addHandler(refresh, new EventHandler() {
		});
		menu.addMenuItem(eventBus, new GwtEvent<EventHandler>() {
			@Override
			public Type<EventHandler> getAssociatedType() {
				return refresh;
			}

			@Override
			protected void dispatch(EventHandler handler) {
				chosen.add("refresh");
			}
		}, "Refresh", null, true);
		MenuIconLabel more = menu.addMenuPanel("More");
		PopUpMenu subMenu = more.getPopupMenu();
		subMenu.addMenuItem(() -> chosen.add("export"), "Export");
		RootPanel.get().add(layers, 100, 100);

		click(layers.getDropDown());
		assertTrue(menu.isShowing());
		// The iterator's first widget is the Refresh item, so clicking it fires the event through
		// the bus and closes the menu.
		click(menu.iterator().next());
		assertEquals(Arrays.asList("refresh"), chosen);
		assertFalse(menu.isShowing());

		click(layers.getDropDown());
		click(more);
		// Opening the sub-menu from the More label leaves the parent menu showing. Picking Export
		// then closes the sub-menu.
		assertTrue(subMenu.isShowing());
		assertTrue(menu.isShowing());
		click(subMenu.getMenuItemWidgets().get(0));
		assertEquals(Arrays.asList("refresh", "export"), chosen);
		assertFalse(subMenu.isShowing());
	}

	public void testDisabledItemsShowSoAndRunNothing() {
		ArrowedPopUpMenu arrowed = new ArrowedPopUpMenu();
		arrowed.addMenuItem(() -> chosen.add("cut"), "Cut", null, false);
		PopUpMenu menu = new PopUpMenu();
		menu.addMenuItem(() -> chosen.add("paste"), "Paste", null, false);
		// Both menus are shown directly, with no anchor, so their items are attached and can take
		// clicks.
		arrowed.show();
		menu.show();
		// Each kind of menu is checked the same way: the disabled item carries "disabled" in its
		// style name and its command never adds to chosen.
		for (Widget item : new Widget[] { arrowed.iterator().next(), menu.getMenuItemWidgets().get(0) }) {
			click(item);
			assertTrue(item.getStyleName().contains("disabled"));
		}
		assertTrue(chosen.isEmpty());
	}

	public void testARemovedMenuPanelLetsGoOfTheWindow() {
		MenuPanel options = new MenuPanel();
		RootPanel.get().add(options);
		// Handlers are counted while the panel is attached. Detaching it must remove exactly one
		// ResizeEvent handler from Window.
		int handlers = resizeHandlers();
		options.removeFromParent();
		assertEquals(handlers - 1, resizeHandlers());
	}

	/**
	 * JSNI reads Window's static handlers manager and asks it for the number of handlers
	 * registered for ResizeEvent's type.
	 */
	private static native int resizeHandlers() /*-{
		return @com.google.gwt.user.client.Window::handlers.@com.google.gwt.event.shared.HandlerManager::getHandlerCount(*)(@com.google.gwt.event.logical.shared.ResizeEvent::getType()());
	}-*/;

	public void testItemsFlowIntoColumnsOfAtMostMaxItems() {
		PopUpMenu menu = new PopUpMenu();
		menu.setMaxItems(3);
		// With at most 3 items per column, the expected classes follow ceil(count / 3) capped at
		// four. For example, 7 items need 3 columns, while 13 items would need 5 but stay at
		// fourColumns.
		int[] counts = { 3, 4, 6, 7, 10, 13 };
		String[] columns = { "", " twoColumns", " twoColumns", " threeColumns", " fourColumns", " fourColumns" };
		int added = 0;
		for (int index = 0; index < counts.length; index++) {
			while (added < counts[index]) {
				// The pre-increment numbers the items from "Item 1". The loop tops the menu up to
				// each target count without rebuilding it.
				menu.addMenuItem(() -> chosen.add("item"), "Item " + ++added);
			}
			// The whole style name is compared, so the order of the classes matters as well as
			// their presence.
			assertEquals(added + " items", "floatList popupMenu" + columns[index], menu.getWidget().getStyleName());
		}
	}
}
