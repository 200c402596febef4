/*
 * GWT browser tests for selection widgets. Every callback appends to the shared reported list, and
 * the assertions compare that list in order. The widgets covered are MultipleChoiceEditor,
 * ButtonGroup, MultiChoicePicker, SwitchWidget, StateSelectedBox and ChoicePicker, the last
 * including its free-text "Other" entry. reporter adapts the library's ValueChangeHandler to the
 * list. isShown judges visibility by the display style of an element's parent.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.dalvalin.webapps.libraries.client.widget.util.Utils.SELECTION_STATE;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SelectionWidgetsTest extends GWTTestCase {

	private final List<Object> reported = new ArrayList<Object>();

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	public void testSelectingChoicesReportsTheSelectedValues() {
		MultipleChoiceEditor editor = new MultipleChoiceEditor();
		// The LinkedHashSet keeps the choices in insertion order, so image 1 below is the one for
		// green.
		editor.setChoices(new LinkedHashSet<String>(Arrays.asList("red", "green", "blue")));
		editor.displayHorizontal(true);
		editor.setValueChangeHandler(this.<Set<String>>reporter());
		RootPanel.get().add(editor);
		Element green = editor.getElement().getElementsByTagName("img").getItem(1);
		// The expected report is {red, blue}, so clicking green deselects it: all three choices
		// start selected.
		fire(green, Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));

		ButtonGroup group = new ButtonGroup("Yes", "No");
		group.addChangeHandler(new com.google.gwt.event.logical.shared.ValueChangeHandler<Integer>() {
			@Override
			public void onValueChange(ValueChangeEvent<Integer> event) {
				reported.add(event.getValue());
			}
		});
		RootPanel.get().add(group);
		// Button 1 is "No". The change handler receives its index as an Integer, which matches
		// getSelectedButton.
		fire(group.getElement().getElementsByTagName("button").getItem(1), Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
		assertEquals(1, group.getSelectedButton());

		MultiChoicePicker picker = new MultiChoicePicker(new String[] {"Small", "Large"}, new String[] {"s", "l"}, null, this.<List<String>>reporter());
		RootPanel.get().add(picker);
		SelectElement.as(picker.getElement()).getOptions().getItem(1).setSelected(true);
		// The option is selected natively, then a change event is dispatched. The picker reports
		// the values of its selected options, here ["l"].
		fire(picker.getElement(), Document.get().createChangeEvent());

		assertEquals(Arrays.<Object>asList(new LinkedHashSet<String>(Arrays.asList("red", "blue")), 1, Arrays.asList("l")), reported);

		SwitchWidget switchWidget = new SwitchWidget();
		Label first = new Label("first"), second = new Label("second");
		switchWidget.add(first);
		switchWidget.add(second);
		// Showing the second label hides the other one in the SwitchWidget.
		switchWidget.showWidget(second);
		assertFalse(first.isVisible());
		assertTrue(second.isVisible());
	}

	public void testStateBoxGoesFromPartialToSelectedThenToggles() {
		StateSelectedBox box = new StateSelectedBox();
		box.setSelectHandler(new StateSelectedBox.SelectHandler() {
			@Override
			public void onSelected(boolean selected) {
				reported.add(selected);
			}
		});
		// From the partial state, the first click selects. After that each click toggles, and the
		// handler receives the new boolean each time.
		box.setSelectionState(SELECTION_STATE.PARTIALLY_SELECTED);
		RootPanel.get().add(box);
		List<SELECTION_STATE> states = new ArrayList<SELECTION_STATE>();
		for (int i = 0; i < 3; i++) {
			fire(box.getElement(), Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
			states.add(box.getSelectionState());
		}
		assertEquals(Arrays.asList(SELECTION_STATE.SELECTED, SELECTION_STATE.UNSELECTED, SELECTION_STATE.SELECTED), states);
		assertEquals(Arrays.<Object>asList(true, false, true), reported);
	}

	public void testChoicePickerOtherEntryTakesFreeText() {
		ChoicePicker picker = new ChoicePicker(new String[] {"Red", "Other"}, new String[] {"red", "other"}, null, this.<String>reporter());
		RootPanel.get().add(picker);
		SelectElement list = picker.getElement().getElementsByTagName("select").getItem(0).cast();
		Element other = picker.getElement().getElementsByTagName("input").getItem(0);
		// With no initial value, the picker returns "" and the free-text input's container is
		// hidden.
		assertEquals("", picker.getValue());
		assertFalse(isShown(other));

		// Index 2 selects Other even though only two choices were given, so one option comes
		// before them. Choosing Other reports "" until text is entered.
		list.setSelectedIndex(2);
		fire(list, Document.get().createChangeEvent());
		assertTrue(isShown(other));
		other.setPropertyString("value", "Teal");
		// The typed text is written straight to the input's value property. The change event then
		// makes the picker report and return it.
		fire(other, Document.get().createChangeEvent());
		assertEquals("Teal", picker.getValue());
		assertEquals(Arrays.<Object>asList("", "Teal"), reported);

		// An initial value that is not among the given values comes back from getValue as free
		// text. A null handler is accepted here.
		ChoicePicker reopened = new ChoicePicker(new String[] {"Red", "Other"}, new String[] {"red", "other"}, "Teal", null);
		assertEquals("Teal", reopened.getValue());
	}

	private boolean isShown(Element element) {
		// Checks the display style of the parent, because that is where the picker hides the
		// input.
		return !"none".equals(element.getParentElement().getStyle().getDisplay());
	}

	/**
	 * Builds a handler of the library's ValueChangeHandler type, not GWT's, that appends every
	 * value to reported.
	 */
	private <T> ValueChangeHandler<T> reporter() {
		return new ValueChangeHandler<T>() {
			@Override
			public void onValueChanged(T value) {
				reported.add(value);
			}
		};
	}

	private static void fire(Element element, NativeEvent event) {
		element.dispatchEvent(event);
	}
}
