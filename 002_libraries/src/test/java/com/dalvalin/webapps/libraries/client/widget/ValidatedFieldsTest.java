/*
 * GWT tests of the dialogs and fields that validate input. FieldEditor and ExtendedDialog are
 * driven by typing into their first input and clicking buttons or the close image;
 * ValidatedTextBox and ValidationEditor are driven by setting values directly. FieldEditor's
 * answers go through one AsyncCallback into a list, which each test compares with the expected
 * sequence. assertShown checks the message label that a validated field keeps as its last child.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValidatedFieldsTest extends GWTTestCase {

	private final List<String> answers = new ArrayList<String>();

	/**
	 * OK answers through onSuccess with the typed text, and Cancel through onFailure, recorded as
	 * "cancelled" without looking at the exception.
	 */
	private final AsyncCallback<String> callback = new AsyncCallback<String>() {
		@Override
		public void onSuccess(String value) {
			answers.add(value);
		}

		@Override
		public void onFailure(Throwable caught) {
			answers.add("cancelled");
		}
	};

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	public void testFieldEditorAndDialogAnswerTheirButtons() {
		FieldEditor editor = new FieldEditor();
		editor.queryField("Rename", "Name", "Old name", callback);
		assertTrue(editor.isShowing());
		type(editor, "New name");
		click(button(editor, "OK"));
		assertFalse(editor.isShowing());
		editor.queryField("Rename", "Name", "Old name", callback);
		click(button(editor, "Cancel"));
		assertFalse(editor.isShowing());
		assertEquals(Arrays.asList("New name", "cancelled"), answers);

		// updateHeight is overridden with an empty body, so center does not run the dialog's own
		// height update.
		ExtendedDialog dialog = new ExtendedDialog() {
			@Override
			protected void updateHeight() {
			}
		};
		dialog.setText("Details");
		dialog.setWidget(new Label("Some details"));
		dialog.center();
		assertTrue(dialog.getElement().getInnerText().contains("Details"));
		// The first image in the dialog serves as its close control.
		click(dialog.getElement().getElementsByTagName("img").getItem(0));
		assertFalse(dialog.isShowing());
	}

	public void testFieldEditorRefusesAnEmptyValue() {
		FieldEditor editor = new FieldEditor();
		editor.queryField("Rename", "Name", "Old name", callback);
		// An empty value keeps the editor open, calls neither callback method and shows the
		// blank-field message; a later non-empty value is then accepted.
		type(editor, "");
		click(button(editor, "OK"));
		assertTrue(editor.isShowing());
		assertTrue(answers.isEmpty());
		assertTrue(editor.getElement().getInnerText().contains("Field cannot be left blank"));
		type(editor, "Kept");
		click(button(editor, "OK"));
		assertEquals(Arrays.asList("Kept"), answers);
	}

	public void testInvalidValueShowsItsMessageAndValidOneClearsIt() throws ValidationException {
		final ValidatedTextBox box = new ValidatedTextBox();
		box.addValidation(new FieldValidator<String>() {
			@Override
			public String getValue() {
				return box.getTextBox().getText();
			}

			@Override
			public String validate() {
				return getValue().matches("[0-9]+") ? null : "Digits only";
			}
		});
		box.getTextBox().setText("12a");
		try {
			// getValue throws ValidationException and shows the message while the validator
			// returns one; once validate returns null, getValue returns the text and the label is
			// hidden.
			box.getValue();
			fail();
		} catch (ValidationException e) {
			assertShown(box, "Digits only");
		}
		box.getTextBox().setText("12");
		assertEquals("12", box.getValue());
		assertShown(box, null);

		ValidationEditor editor = new ValidationEditor();
		editor.addValidation(new ValidationEditor.Validator<String>() {
			@Override
			public void validate(String value) throws ValidationException {
				if (value.isEmpty()) {
					throw new ValidationException("Required");
				}
			}
		});
		// validate answers false and shows the message when a validator throws, and true
		// otherwise.
		assertFalse(editor.validate(""));
		assertShown(editor, "Required");
		assertTrue(editor.validate("x"));
		assertShown(editor, null);
	}

	private static void assertShown(Widget field, String message) {
		Element label = field.getElement().getLastChild().cast();
		// The label counts as shown whenever its display style is anything but none, an empty
		// style included.
		assertEquals(message != null, !"none".equals(label.getStyle().getDisplay()));
		if (message != null) {
			assertEquals(message, label.getInnerText());
		}
	}

	private static void type(Widget editor, String text) {
		Element input = editor.getElement().getElementsByTagName("input").getItem(0);
		// The value is set as a DOM property, then keyup and change are both dispatched, so
		// listeners on either event see the new text.
		input.setPropertyString("value", text);
		input.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, 'A'));
		input.dispatchEvent(Document.get().createChangeEvent());
	}

	private static Element button(Widget editor, String text) {
		// The loop has no bound: it relies on a button with exactly that inner text being present.
		for (int i = 0; ; i++) {
			Element button = editor.getElement().getElementsByTagName("button").getItem(i);
			if (button.getInnerText().equals(text)) {
				return button;
			}
		}
	}

	private static void click(Element element) {
		element.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}
}
