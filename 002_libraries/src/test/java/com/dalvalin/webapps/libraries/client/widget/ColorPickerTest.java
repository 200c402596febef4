/*
 * GWT browser tests for the two colour choosers. The first test opens the canvas picker from a
 * ColorSelector, types a new hex value and clicks OK. It checks that the hue bar repaints and that
 * the value reaches both the selector and its handler. The second test opens the palette popup
 * beside a label, clicks one swatch and checks that OK hands that hex value to the
 * EditCompletedListener. The helpers dispatch synthetic clicks and read the red channel of a
 * single canvas pixel.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.canvas.client.Canvas;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.EditCompletedListener;

public class ColorPickerTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void click(Element element) {
		element.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	/**
	 * Clicks every button under the popup whose inner text is exactly "OK". If no such button
	 * exists nothing is clicked, so a later assertion fails instead.
	 */
	private static void clickOk(Widget popup) {
		NodeList<Element> buttons = popup.getElement().getElementsByTagName("button");
		for (int i = 0; i < buttons.getLength(); i++) {
			if (buttons.getItem(i).getInnerText().equals("OK")) click(buttons.getItem(i));
		}
	}

	/**
	 * Reads a 1×1 block of image data. Entry 0 of its RGBA array is the red channel, in the range
	 * 0 to 255.
	 */
	private static int red(Canvas canvas, int x, int y) {
		return canvas.getContext2d().getImageData(x, y, 1, 1).getData().get(0);
	}

	public void testSelectorOpensCanvasPickerWhichFollowsTypedValue() {
		ColorSelector selector = new ColorSelector();
		selector.setColor("ff0000");
		// A one-element array lets the lambda store the reported value while the variable itself
		// stays effectively final.
		final String[] changed = { null };
		selector.setValueChangedHandler(value -> changed[0] = value);
		RootPanel.get().add(selector);
		click(selector.button.getElement());
		// The picker comes from ClientFactory, not from the selector. The isShowing assertion
		// confirms that this is the popup the button click opened.
		ColorPickerPopup picker = (ColorPickerPopup) ClientFactory.getColorPickerPopup();
		assertTrue(picker.isShowing());
		assertEquals("ff0000", picker.colorValue.getText());
		// While the value is ff0000, the hue bar pixel at (1, 110) is full red. The check after
		// typing reads the same pixel.
		assertEquals(255, red(picker.hueCanvas, 1, 110));

		picker.colorValue.setText("3366cc");
		// setText fires no DOM event, so the test dispatches a key-up to make the picker re-read
		// the text field and repaint.
		picker.colorValue.getElement().dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, 'C'));
		// hue 220 degrees: the handle of the hue bar moves to y = 110
		assertTrue(red(picker.hueCanvas, 1, 110) < 128);
		clickOk(picker);
		assertFalse(picker.isShowing());
		assertEquals("3366cc", changed[0]);
		assertEquals("3366cc", selector.getColor());
	}

	public void testPaletteReturnsPickedColour() {
		ColorPickerPopupArray picker = new ColorPickerPopupArray();
		final String[] picked = { null };
		Label parent = new Label("colour");
		RootPanel.get().add(parent);
		picker.display("ffffff", new EditCompletedListener<String>() {
			@Override
			public void onEditCompleted(String value) {
				picked[0] = value;
			}

			@Override
			public void onEditCancelled() {
			}
		}, parent);
		// a blue of the eighth row
		click(picker.colorArray.getElement().getElementsByTagName("div").getItem(52));
		// A swatch click writes its hex value into the picker's text field before OK is pressed.
		assertEquals("3366ff", picker.colorValue.getText());
		clickOk(picker);
		assertEquals("3366ff", picked[0]);
	}
}
