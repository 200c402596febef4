/*
 * GWT test of the measure boxes, which take and give values in a reference unit while the text box
 * shows the chosen unit, converting both ways. chooseUnit opens the format menu and clicks the
 * item with the wanted format. type sets the text and dispatches a change event for the box to
 * read it.
 */
package com.dalvalin.webapps.libraries.client.widget.measures;

import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.FormatMenuItem;
import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;

public class MeasureBoxesTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void click(Widget widget) {
		widget.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	private static void chooseUnit(MeasureBox box, FORMAT format) {
		click(box.formats.getButton());
		for (Widget item : box.formats.getMenuItems()) {
			if (((FormatMenuItem) item).getFormat() == format) click(item);
		}
	}

	private static void type(MeasureBox box, String text) {
		box.valueBox.setText(text);
		box.valueBox.getElement().dispatchEvent(Document.get().createChangeEvent());
	}

	public void testValuesComeBackInReferenceUnitWhateverUnitIsChosen() {
		SpeedBox speed = new SpeedBox();
		RootPanel.get().add(speed);
		final double[] changed = { 0 };
		speed.setValueChangedHandler(value -> changed[0] = value);
		speed.setValue(10);
		speed.setFormat(FORMAT.KMPH);
		// 10 in the reference unit shows as 36 km/h (10 × 3.6), so speeds are held in metres per
		// second.
		assertEquals("36", speed.valueBox.getText());
		type(speed, "72");
		// Typing 72 km/h reports 72 / 3.6 = 20 to the handler.
		assertEquals(20, changed[0], 1e-9);
		chooseUnit(speed, FORMAT.KMPERS);
		assertEquals("km/s", speed.formats.getButton().getText());
		// 20 m/s is 0.02 km/s; switching the unit changes only the text, not the value.
		assertEquals("0.02", speed.valueBox.getText());
		assertEquals(20, speed.getValue(), 1e-9);

		WeightBox weight = new WeightBox();
		RootPanel.get().add(weight);
		chooseUnit(weight, FORMAT.KGS);
		assertEquals("", weight.valueBox.getText());
		type(weight, "2.25");
		// Weights come back in grams: 2.25 kg gives 2250, which shows as "2,250" with a grouping
		// separator once grams are chosen.
		assertEquals(2250, weight.getValue(), 1e-9);
		chooseUnit(weight, FORMAT.GRS);
		assertEquals("2,250", weight.valueBox.getText());
	}
}
