/*
 * GWT browser tests that drive TimePicker through its popup with synthetic DOM events. They check
 * the chosen instant, its UTC text and how often the change handler runs. popup reaches the popup
 * held in a static field of TimePicker. find searches that popup's element for a tag with a given
 * trimmed text, and click or raw mouse events act on what it returns. Dates are built in UTC with
 * jan, so the expected text does not depend on the browser's time zone.
 */
package com.dalvalin.webapps.libraries.client.widget;

import java.util.Date;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.dalvalin.webapps.libraries.client.widget.util.DateUtil;

/**
 * The deprecated Date.UTC method used by jan is what this suppression covers.
 */
@SuppressWarnings("deprecation")
public class TimePickerTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	/**
	 * Date.UTC counts years from 1900 and months from 0, so 124 and 0 mean January 2024; jan(15,
	 * 23, 30, 0) is 2024-01-15 23:30:00 UTC.
	 */
	private static Date jan(int day, int hour, int minute, int second) {
		return new Date(Date.UTC(124, 0, day, hour, minute, second));
	}

	/**
	 * JSNI reads the static timePicker field directly, giving the popup that field currently
	 * holds.
	 */
	private static native TimePickerPopup popup() /*-{
		return @com.dalvalin.webapps.libraries.client.widget.TimePicker::timePicker;
	}-*/;

	private static void click(Element element) {
		element.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	private static Element find(String tag, String text) {
		NodeList<Element> elements = popup().popup.getElement().getElementsByTagName(tag);
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = elements.getItem(i);
			// Only the first match is returned, and elements whose class contains Filler are
			// skipped, so a day text such as "20" picks the other cell; with no match the null
			// makes the following click fail.
			if (element.getInnerText().trim().equals(text) && !element.getClassName().contains("Filler")) return element;
		}
		return null;
	}

	private static boolean disabled(Element day) {
		return day.getClassName().contains("datePickerDayIsDisabled");
	}

	public void testPicksDateAndTimeInUtc() {
		TimePicker picker = new TimePicker();
		picker.setDate(jan(15, 23, 30, 0));
		final int[] changes = { 0 };
		picker.setTimeChangedHandler(() -> changes[0]++);
		RootPanel.get().add(picker);
		assertEquals("2024-01-15 23:30:00 UTC", picker.getText());

		click(picker.getAnchor().getElement());
		assertTrue(popup().popup.isShowing());
		// Pressing Change with nothing edited keeps the date but still runs the handler once.
		click(find("button", "Change"));
		assertEquals(jan(15, 23, 30, 0), picker.getDate());
		assertEquals(1, changes[0]);

		click(picker.getAnchor().getElement());
		Element yearBack = find("div", "\u00ab");
		// The year-back control is driven by a mouseover, mousedown and mouseup sequence, not by a
		// click event.
		yearBack.dispatchEvent(Document.get().createMouseOverEvent(0, 0, 0, 0, 0, false, false, false, false, 0, yearBack));
		yearBack.dispatchEvent(Document.get().createMouseDownEvent(0, 0, 0, 0, 0, false, false, false, false, 1));
		yearBack.dispatchEvent(Document.get().createMouseUpEvent(0, 0, 0, 0, 0, false, false, false, false, 1));
		// One year back from January 2024, then day 20, midnight and hour 7, gives the 2023-01-20
		// 07:00:00 text checked below.
		click(find("div", "20"));
		click(find("a", "00:00:00"));
		InputElement hour = popup().hour.getElement().getElementsByTagName("input").getItem(0).cast();
		hour.setValue("7");
		// The change event is dispatched after setting the value so that the hour field reports
		// the new hour.
		hour.dispatchEvent(Document.get().createChangeEvent());
		click(find("button", "Change"));
		assertEquals("2023-01-20 07:00:00 UTC", picker.getText());
		assertFalse(popup().popup.isShowing());

		click(picker.getAnchor().getElement());
		click(find("a", "+1 week"));
		click(find("a", "23:59:59"));
		click(find("button", "Change"));
		// "+1 week" counts from the current day, so the expected text is built from new Date() at
		// assertion time.
		assertEquals(DateUtil.displayDateOnly(DateUtil.addDays(new Date(), 7)) + " 23:59:59 UTC", picker.getText());
	}

	public void testDisablesDaysAndRefusesTimesOutsideMinAndMax() {
		TimePicker picker = new TimePicker();
		picker.setShortCuts(true);
		picker.setMinTime(jan(5, 12, 0, 0));
		picker.setMaxTime(jan(20, 12, 0, 0));
		picker.setDate(jan(15, 8, 0, 0));
		final int[] changes = { 0 };
		picker.setTimeChangedHandler(() -> changes[0]++);
		RootPanel.get().add(picker);
		click(picker.getAnchor().getElement());
		// Days 4 and 21 lie wholly outside Jan 5 12:00 to Jan 20 12:00, while days 5 and 20 hold
		// part of that range.
		assertTrue(disabled(find("div", "4")));
		assertFalse(disabled(find("div", "5")));
		assertFalse(disabled(find("div", "20")));
		assertTrue(disabled(find("div", "21")));
		NodeList<Element> cells = popup().datePicker.getElement().getElementsByTagName("div");
		// The last div of the date grid is expected to be disabled as well.
		assertTrue(disabled(cells.getItem(cells.getLength() - 1)));

		// Now lies outside the January 2024 range, so Change is refused: the popup stays open and
		// the handler does not run.
		click(find("a", "Now"));
		click(find("button", "Change"));
		assertTrue(popup().popup.isShowing());
		assertEquals(0, changes[0]);
		click(find("button", "Cancel"));

		// on the days of min and max, the time is kept within them
		click(picker.getAnchor().getElement());
		click(find("div", "20"));
		click(find("a", "23:59:59"));
		click(find("button", "Change"));
		// 23:59:59 on day 20 comes back as the 12:00 maximum.
		assertEquals(jan(20, 12, 0, 0), picker.getDate());
		click(picker.getAnchor().getElement());
		click(find("div", "5"));
		click(find("a", "00:00:00"));
		click(find("button", "Change"));
		// 00:00:00 on day 5 comes back as the 12:00 minimum.
		assertEquals(jan(5, 12, 0, 0), picker.getDate());
		// Only the two accepted Changes ran the handler; the refused one and the Cancel did not.
		assertEquals(2, changes[0]);
	}
}
