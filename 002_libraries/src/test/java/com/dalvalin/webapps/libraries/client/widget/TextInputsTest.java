/*
 * GWT browser tests for the library's text inputs. Placeholders are checked first with native
 * browser support, then with support removed so that the widgets draw the placeholder as the box
 * value themselves. The IE8 password box shows its placeholder in a Tooltip while focused. The
 * rich text editor's iframe is loaded and edited through JSNI, and the test checks that the edited
 * HTML is reported.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class TextInputsTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	public void testPlaceholdersShowAndTypedTextIsRead() {
		TextBox box = new TextBox();
		TextArea area = new TextArea();
		PasswordTextBox password = new PasswordTextBox();
		box.setPlaceHolder("Name");
		area.setPlaceHolder("Notes");
		password.setPlaceHolder("Password");
		assertEquals("Name", box.getElement().getPropertyString("placeholder"));
		assertEquals("Notes", area.getElement().getPropertyString("placeholder"));
		assertEquals("Password", password.getElement().getPropertyString("placeholder"));
		// The value is written on the DOM element directly, and getText must read it back from
		// there.
		box.getElement().setPropertyString("value", "Ann");
		assertEquals("Ann", box.getText());

		PasswordTextBoxIE8 ie8 = new PasswordTextBoxIE8();
		ie8.setPlaceHolder("Your password");
		RootPanel.get().add(ie8);
		// Focus shows the shared Tooltip with the placeholder text, and blur hides it again.
		ie8.getElement().dispatchEvent(Document.get().createFocusEvent());
		assertTrue(Tooltip.getTooltip().isShowing());
		assertTrue(Tooltip.getTooltip().getElement().getInnerText().contains("Your password"));
		ie8.getElement().dispatchEvent(Document.get().createBlurEvent());
		assertFalse(Tooltip.getTooltip().isShowing());
	}

	public void testPlaceholderShownInTheBoxWithoutNativeSupport() {
		// Native support is removed only for this test; the finally block restores it even if an
		// assertion fails.
		setPlaceholderSupport(false);
		try {
			TextBox box = new TextBox();
			box.setPlaceHolder("Name");
			RootPanel.get().add(box);
			// Without support, the placeholder is written into the value, but getText still
			// reports the box as empty.
			assertEquals("Name", box.getElement().getPropertyString("value"));
			assertEquals("", box.getText());
			// The first key press clears the placeholder shown as the value.
			box.getElement().dispatchEvent(Document.get().createKeyPressEvent(false, false, false, false, 'A'));
			assertEquals("", box.getElement().getPropertyString("value"));
			box.getElement().dispatchEvent(Document.get().createBlurEvent());
			// Blurring an empty box writes the placeholder back and adds the placeHolder class.
			assertTrue(box.getStyleName().contains("placeHolder"));
			// Real text removes the class, and getText then returns that text.
			box.setText("Ann");
			assertEquals("Ann", box.getText());
			assertFalse(box.getStyleName().contains("placeHolder"));

			TextArea area = new TextArea();
			area.setPlaceHolder("Notes");
			area.setText("Some notes");
			assertEquals("Some notes", area.getText());
		} finally {
			setPlaceholderSupport(true);
		}
	}

	/**
	 * To disable support, the JSNI saves each prototype's placeholder descriptor on the prototype
	 * and deletes the property. Enabling redefines the property from that saved descriptor, so it
	 * must follow a disabling call.
	 */
	private static native void setPlaceholderSupport(boolean supported) /*-{
		var protos = [$wnd.HTMLInputElement.prototype, $wnd.HTMLTextAreaElement.prototype];
		for (var i = 0; i < protos.length; i++) {
			if (supported) {
				Object.defineProperty(protos[i], 'placeholder', protos[i].savedPlaceholder);
			} else {
				protos[i].savedPlaceholder = Object.getOwnPropertyDescriptor(protos[i], 'placeholder');
				delete protos[i].placeholder;
			}
		}
	}-*/;

	public void testRichTextEditorReportsEditedText() {
		RichTextEditor editor = new RichTextEditor(true);
		editor.setValue("<b>Hello</b>");
		final String[] changed = {null};
		editor.addValueChangeHandler(new ValueChangeHandler<String>() {
			@Override
			public void onValueChange(ValueChangeEvent<String> event) {
				changed[0] = event.getValue();
			}
		});
		RootPanel.get().add(editor);
		Element frame = editor.getElement().getElementsByTagName("iframe").getItem(0);
		// The returned value is the frame body's HTML after the load event, which shows the value
		// set before the editor was attached.
		assertEquals("<b>Hello</b>", loadAndType(frame, "Hello <i>world</i>"));
		// The blur makes the editor read the new body HTML. It passes that HTML to the handler and
		// returns it from getValue.
		assertEquals("Hello <i>world</i>", changed[0]);
		assertEquals("Hello <i>world</i>", editor.getValue());
	}

	// HtmlUnit loads the blank frame before GWT listens to its load: fire it, then type and leave the area
	private static native String loadAndType(Element frame, String html) /*-{
		var fire = function(target, type) {
			var event = $doc.createEvent('HTMLEvents');
			event.initEvent(type, false, false);
			target.dispatchEvent(event);
		};
		fire(frame, 'load');
		var shown = frame.contentWindow.document.body.innerHTML;
		fire(frame.contentWindow, 'focus');
		frame.contentWindow.document.body.innerHTML = html;
		fire(frame.contentWindow, 'blur');
		return shown;
	}-*/;
}
