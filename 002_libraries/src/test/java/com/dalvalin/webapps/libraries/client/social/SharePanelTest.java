/*
 * Clicks each share link of a SharePanel while window.open is replaced by a recorder, then checks
 * every recorded address and target, plus the mail link. The shared URL is form-encoded, so a
 * space becomes + and reserved characters become %XX escapes. The mail subject and body use %20
 * for spaces and %26 for the ampersand.
 */
package com.dalvalin.webapps.libraries.client.social;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

public class SharePanelTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void click(Widget widget) {
		widget.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	public void testOpensEachServiceWithTheUrlAndMailsSubjectAndBody() {
		SharePanel panel = new SharePanel();
		panel.setShareUrl("http://example.org/a b?x=1", "A title", "A summary");
		panel.setShareEmail("Look at this", "See it & go");
		RootPanel.get().add(panel);
		// Filled by the replacement window.open with "url target" strings, in click order.
		JsArrayString opened = JavaScriptObject.createArray().cast();
		JavaScriptObject open = replaceOpen(null, opened);
		try {
			click(panel.twitter);
			click(panel.googlePlus);
			click(panel.linkedIn);
		} finally {
			// The finally block restores the real window.open even if a click throws, so later
			// tests are unaffected.
			replaceOpen(open, null);
		}
		String url = "url=http%3A%2F%2Fexample.org%2Fa+b%3Fx%3D1";
		assertEquals("https://twitter.com/share/?" + url + "&summary=A+summary _blank", opened.get(0));
		assertEquals("https://plus.google.com/share?" + url + " _blank", opened.get(1));
		assertEquals("http://www.linkedin.com/shareArticle?mini=true&" + url + "&title=A+title&summary=A+summary _blank", opened.get(2));
		assertEquals("mailto:?subject=Look%20at%20this&body=See%20it%20%26%20go", panel.emailShare.getHref());
	}

	/** puts back the given window.open, or one recording its calls in opened if null; @return the one replaced */
	private static native JavaScriptObject replaceOpen(JavaScriptObject open, JsArrayString opened) /*-{
		var replaced = $wnd.open;
		$wnd.open = open || function(url, name) {
			opened.push(url + " " + name);
		};
		return replaced;
	}-*/;
}
