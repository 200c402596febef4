/*
 * Records mouse moves and clicks over the whole root panel as "m:x:y" and "c:x:y" strings in an
 * in-memory list. stopTracking posts that list in one HTTP POST to "mtrcksvlt" under the module
 * base URL, prefixed with the tracking name and a millisecond timestamp. All state is static, so
 * only one session runs at a time. startTracking first calls stopTracking, which flushes any
 * earlier session before the handlers are replaced. Two buffers are alternated through
 * swapBuffers, and eventsStack points at the one being filled.
 */
package com.dalvalin.webapps.libraries.client.moustracker;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;
import com.dalvalin.webapps.libraries.client.widget.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MouseTracker {
    private static String trackingName = "";
    private static Timer timer;
    private static int sendPeriod = 2000;
    private static HandlerRegistration moveHandler;
    private static HandlerRegistration clickHandler;
    private static List<String> firstEventsBuffer = new ArrayList<String>();
    private static List<String> secondEventsBuffer = new ArrayList<String>();
    /**
     * Stays null until the first startTracking, which is how stopTracking tells that there is
     * nothing to send yet.
     */
    private static List<String> eventsStack;
    private static RequestBuilder requestBuilder = new RequestBuilder(RequestBuilder.POST, GWT.getModuleBaseURL() + "mtrcksvlt");

    public static void startTracking(String name) {
	// Removes the old timer and handlers and sends any pending events, so calling start twice
	// never leaves duplicate DOM handlers attached.
	stopTracking();
	MouseTracker.trackingName = name;
	// Selects an empty buffer before the handlers below start appending to eventsStack.
	swapBuffers();
	timer = new Timer() { @Override public void run() {} };// every 2 secs
	
	timer.scheduleRepeating(sendPeriod);
	
	moveHandler = RootPanel.get().addDomHandler(new MouseMoveHandler() {
	    @Override
	    public void onMouseMove(MouseMoveEvent event) {
		eventsStack.add("m:" +event.getClientX() + ":" + event.getClientY());
	    }
	}, MouseMoveEvent.getType());
	
	clickHandler = RootPanel.get().addDomHandler(new ClickHandler() {
	    @Override
	    public void onClick(ClickEvent event) {
		eventsStack.add("c:" + event.getClientX() + ":" + event.getClientY());
	    }
	}, ClickEvent.getType());
    }

    public static void stopTracking() {
	clearTracking();
	// Sending is skipped when tracking never started, because eventsStack would still be null.
	if (eventsStack != null) sendTracking();
    }

    private static void clearTracking() {
	// timer
	if(timer != null) {
		timer.cancel();
		timer = null;
	}
	// handlers
	if (clickHandler != null) {
		clickHandler.removeHandler();
		clickHandler = null;
	}
	if (moveHandler != null) {
		moveHandler.removeHandler();
		moveHandler = null;
	}
    }

    private static void sendTracking() {
	try {
	    // The payload is built before swapBuffers because swapBuffers clears both lists, which
	    // would otherwise empty the events before they are read; the result reads name, "::",
	    // time, "::", then the events joined with ':'.
	    String trackingInfo = trackingName + "::" + new Date().getTime() + "::" + StringUtils.join(eventsStack, ":");
	    swapBuffers();
	    requestBuilder.sendRequest(trackingInfo, new RequestCallback() {
		@Override
		public void onError(Request request, Throwable exception) {}
		@Override
		public void onResponseReceived(Request request, Response response) {}
	    });
	} catch (RequestException e) {}
    }

    /**
     * Clears both lists and flips eventsStack between them; starting from null it picks
     * firstEventsBuffer, and after that it alternates first, second, first.
     */
    private static void swapBuffers() {
	firstEventsBuffer.clear();
	secondEventsBuffer.clear();
	eventsStack = (eventsStack == firstEventsBuffer ? secondEventsBuffer : firstEventsBuffer);
    }

}
