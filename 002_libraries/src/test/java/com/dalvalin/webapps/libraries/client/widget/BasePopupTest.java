package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;

public class BasePopupTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	public void testShowsTitleAndContentAndClosesFromItsButton() {
		BasePopup popup = new BasePopup();
		popup.setTitleText("Settings");
		Label content = new Label("Some content");
		popup.setContent(content);
		popup.center();
		assertTrue(popup.isShowing());
		assertTrue(content.isAttached());
		assertTrue(popup.getElement().getInnerText().contains("Settings"));

		popup.getClose().getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
		assertFalse(popup.isShowing());
	}
}
