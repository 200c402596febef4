/*
 * One test walks through four kinds of widget, with all of their callbacks appending to a shared
 * events list. An IconButton renders an image before its text and runs its click handler. A
 * ToggledIconAnchor flips a style class and reports each new state. A ToggledImage swaps between
 * two image resources. A HeaderGroup moves the selection between two HeaderLabels when one is
 * clicked. The icon helper builds fake ImageResources whose URL is the given file name, so no
 * image bundle is needed.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IconsAndTogglesTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	public void testIconsClickTogglesReportTheirStateAndHeadersMarkTheSelectedOne() {
		// The list records callbacks in order. The final event check relies on that order: the
		// button's click comes first, then the two toggles.
		final List<Object> events = new ArrayList<Object>();
		IconButton button = new IconButton();
		button.setText("Save");
		button.setResource(icon("save.png"));
		button.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				events.add("saved");
			}
		});
		RootPanel.get().add(button);
		assertEquals("Save", button.getElement().getInnerText());
		// getTagName can come back in either case, so it is upper-cased before the comparison with
		// "IMG".
		assertEquals("IMG", button.getElement().getFirstChildElement().getTagName().toUpperCase());
		click(button);

		ToggledIconAnchor anchor = new ToggledIconAnchor();
		anchor.setText("Grid");
		anchor.setToggleHandler(new ToggleHandler() {
			@Override
			public void onToggle(boolean toggled) {
				events.add(toggled);
			}
		});
		RootPanel.get().add(anchor);
		click(anchor);
		assertTrue(anchor.getStyleName().contains("iconAnchorToggled"));
		click(anchor);
		assertFalse(anchor.getStyleName().contains("iconAnchorToggled"));
		// The two anchor clicks report true and then false, which shows the handler receives the
		// state after each flip.
		assertEquals(Arrays.<Object>asList("saved", true, false), events);

		ToggledImage image = new ToggledImage();
		image.setToggledImage(icon("on.png"));
		image.setNottoggledImage(icon("off.png"));
		RootPanel.get().add(image);
		// Before any click the image shows the not-toggled resource, so its inner HTML names
		// off.png.
		assertTrue(image.getElement().getInnerHTML().contains("off.png"));
		click(image);
		assertTrue(image.isToggled());
		assertTrue(image.getElement().getInnerHTML().contains("on.png"));

		HeaderGroup group = new HeaderGroup();
		HeaderLabel[] headers = {new HeaderLabel(), new HeaderLabel()};
		for (HeaderLabel header : headers) {
			header.setText("Section");
			header.setShowingIcon(icon("open.png"));
			header.setHiddenIcon(icon("closed.png"));
			group.addHeader(header);
			RootPanel.get().add(header);
		}
		// Header 0 is selected first. Clicking header 1 must switch header 0 to its hidden icon
		// and header 1 to its showing icon.
		group.setSelected(0);
		click(headers[1]);
		// Image.getUrl returns the src as the browser resolved it, so a relative name comes back
		// absolute. The check therefore matches only the "/closed.png" suffix.
		assertTrue(headers[0].getImage().getUrl().endsWith("/closed.png"));
		assertTrue(headers[1].getImage().getUrl().endsWith("/open.png"));
	}

	private static void click(Widget widget) {
		widget.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	/**
	 * Returns an anonymous 16×16 ImageResource at origin (0, 0) that is not animated. Its name,
	 * URL and safe URI are all the given string, so the widgets can read any of them.
	 */
	private static ImageResource icon(final String url) {
		return new ImageResource() {
			public String getName() { return url; }
			public int getLeft() { return 0; }
			public int getTop() { return 0; }
			public int getWidth() { return 16; }
			public int getHeight() { return 16; }
			public boolean isAnimated() { return false; }
			public SafeUri getSafeUri() { return UriUtils.fromTrustedString(url); }
			public String getURL() { return url; }
		};
	}
}
