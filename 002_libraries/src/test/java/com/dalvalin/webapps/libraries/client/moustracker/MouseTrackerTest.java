/*
 * Fires synthetic mouse moves and clicks at the root panel across two tracking sessions, then
 * polls the module's servlet until the stored records come back and checks their contents. A
 * second startTracking sends the first session's events under the first session's name, and
 * stopTracking sends the second session's events, so the click fired after it must appear in no
 * record. The test finishes asynchronously: delayTestFinish keeps it open until the request
 * callback calls finishTest or fails it.
 */
package com.dalvalin.webapps.libraries.client.moustracker;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Arrays;

public class MouseTrackerTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.MouseTracking";
	}

	public void testStopPostsTheMovesAndClicks() {
		Document document = Document.get();
		// HtmlUnit does not run handlers set on the body: the events go to the root panel's handlers
		MouseTracker.startTracking("visit");
		DomEvent.fireNativeEvent(document.createMouseMoveEvent(0, 0, 0, 11, 22, false, false, false, false, 0), RootPanel.get());
		DomEvent.fireNativeEvent(document.createClickEvent(1, 0, 0, 33, 44, false, false, false, false), RootPanel.get());
		// a new session sends the events of the last one under the last one's name
		MouseTracker.startTracking("revisit");
		DomEvent.fireNativeEvent(document.createClickEvent(1, 0, 0, 55, 66, false, false, false, false), RootPanel.get());
		MouseTracker.stopTracking();
		DomEvent.fireNativeEvent(document.createClickEvent(1, 0, 0, 77, 88, false, false, false, false), RootPanel.get());
		// Must come before the request is sent, otherwise the test would end when this method
		// returns; the callback then has 10000 ms to call finishTest.
		delayTestFinish(10000);
		readRecords();
	}

	private void readRecords() {
		try {
			new RequestBuilder(RequestBuilder.GET, GWT.getModuleBaseURL() + "mtrcksvlt").sendRequest(null, new RequestCallback() {
				public void onResponseReceived(Request request, Response response) {
					// Until the body holds a newline the records are taken as not yet written, so
					// the same GET is sent again every 50 ms.
					if (!response.getText().contains("\n")) {
						new Timer() {
							public void run() {
								readRecords();
							}
						}.schedule(50);
						return;
					}
					String[] records = response.getText().split("\n");
					// Sorting puts the "revisit" record before the "visit" one whatever order the
					// server keeps them in. Each record reads name::number::events, where m marks
					// a move and c a click, each followed by x and y; the first session's move at
					// 11,22 and click at 33,44 give m:11:22:c:33:44.
					Arrays.sort(records);
					assertTrue(response.getText(), records[0].matches("revisit::\\d+::c:55:66") && records[1].matches("visit::\\d+::m:11:22:c:33:44"));
					finishTest();
				}

				public void onError(Request request, Throwable exception) {
					fail(exception.getMessage());
				}
			});
		} catch (RequestException e) {
			fail(e.getMessage());
		}
	}
}
