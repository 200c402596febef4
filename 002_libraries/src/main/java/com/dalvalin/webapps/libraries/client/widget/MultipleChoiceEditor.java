package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;
import com.dalvalin.webapps.libraries.client.widget.util.WidgetUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows one selectable widget per choice. Each toggle reports the full set of selected values, not
 * only the one that changed.
 */
public class MultipleChoiceEditor extends Composite implements SelectedBox.SelectHandler {

    interface MultipleChoiceEditorUiBinder extends UiBinder<HTMLPanel, MultipleChoiceEditor> {}

    private static MultipleChoiceEditorUiBinder ourUiBinder = GWT.create(MultipleChoiceEditorUiBinder.class);

    @UiField
    Style style;

    @UiField
    FlowPanel listChoices;
    @UiField
    HorizontalPanel selectAllPanel;

    private ValueChangeHandler<Set<String>> valueChangeHandler;

    public MultipleChoiceEditor() {
        initWidget(ourUiBinder.createAndBindUi(MultipleChoiceEditor.this));
    }

    public void displaySelectAll(boolean display) {
        selectAllPanel.setVisible(display);
    }

    public void displayHorizontal(boolean displayHorizontal) {
        // The boolean adds or removes the horizontal class, so this call can switch the layout
        // back and forth.
        listChoices.setStyleName(style.horizontal(), displayHorizontal);
    }

    /**
     * Set current selections; set of values to select among available values
     * 
     * @param currentSelections
     *            the values to select (can be null to deselect all)
     */
    public void setCurrentSelections(final Set<String> currentSelections) {
        // Values that match no choice are ignored. This call does not notify the value change
        // handler.
        WidgetUtil.performAction(listChoices, new WidgetUtil.Action() {
            @Override
            public void action(Widget widget) {
                if (widget instanceof SelectionWidget) {
                    ((SelectionWidget) widget).setSelected(currentSelections != null && currentSelections.contains(((SelectionWidget) widget).getValue()));
                }
            }
        });
    }

    /**
     * Set choices for this multiple choice editor with a set of strings which represents both labels and values of the choices
     * 
     * @param choices
     *            the labels and values of the choices
     */
    public void setChoices(Set<String> choices) {
        // A LinkedHashMap keeps the iteration order of the given set, so choices are displayed in
        // that order. Each label is also its own value.
        HashMap<String, String> values = new LinkedHashMap<String, String>();
        for (String choice : choices) {
            values.put(choice, choice);
        }
        setChoices(values);
    }

    /**
     * Set choices for this multiple choice editor with a map which keys represent the labels of the choices and the values the values of the
     * choices. All choices are initially selected.
     * 
     * @param choices
     *            the choices, label to value
     */
    public void setChoices(HashMap<String, String> choices) {
        // Replaces any previous choices. Every new choice starts selected, and the handler is not
        // notified.
        listChoices.clear();
        // Labels are map keys, so they are unique. Two labels may share a value, and that value
        // then appears only once in the reported selections.
        for (String label : choices.keySet()) {
            SelectionWidget selectionWidget = new SelectionWidget();
            selectionWidget.setSelected(true);
            selectionWidget.setText(label);
            selectionWidget.setValue(choices.get(label));
            selectionWidget.setSelectHandler(MultipleChoiceEditor.this);
            listChoices.add(selectionWidget);
        }
    }

    public void setValueChangeHandler(ValueChangeHandler<Set<String>> valueChangeHandler) {
        this.valueChangeHandler = valueChangeHandler;
    }

    @Override
    public void onSelected(boolean selected) {
        if (valueChangeHandler != null) {
            valueChangeHandler.onValueChanged(getSelections());
        }
    }

    private Set<String> getSelections() {
        // Keeps display order; duplicate values collapse into one entry.
        final Set<String> selections = new LinkedHashSet<String>();
        WidgetUtil.performAction(listChoices, new WidgetUtil.Action() {
            @Override
            public void action(Widget widget) {
                if (widget instanceof SelectionWidget && ((SelectionWidget) widget).isSelected()) {
                    selections.add(((SelectionWidget) widget).getValue());
                }
            }
        });
        return selections;
    }

    interface Style extends CssResource {
        String horizontal();
    }
}
