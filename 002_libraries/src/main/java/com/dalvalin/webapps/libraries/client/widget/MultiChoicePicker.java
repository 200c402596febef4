package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

import java.util.List;

/**
 * A simple class displaying several choices options (as a simple html list box element). The displayed labels are mapped with internal values.
 *
 */
public class MultiChoicePicker extends HandyListBox {

    /**
     * @param labels
     *            the labels of the choices to display
     * @param values
     *            the values of the choices to display
     * @param currentSelection
     *            the current selection
     * @param changeHandler
     *            called when an item is selected in this picker
     */
    public MultiChoicePicker(String[] labels, String[] values, List<String> currentSelection,
            final ValueChangeHandler<List<String>> changeHandler) {
        super();
        // Multiple selection is turned on before any item is selected; in a single-select box each
        // setItemSelected call would clear the previous one, so only the last match would stay
        // selected.
        setMultipleSelect(true);
        // Labels and values are paired by index, so labels must have at least as many entries as
        // values. The index i is also used as the item index, which assumes the box starts with no
        // items.
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            addItem(labels[i], value);
            // A null selection is allowed and leaves every item unselected.
            if (currentSelection != null && currentSelection.contains(value)) {
                setItemSelected(i, true);
            }
        }
        addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                // A null handler is allowed; changes are then not reported.
                if (changeHandler != null) {
                    changeHandler.onValueChanged(getSelectedValues());
                }
            }
        });
    }
}
