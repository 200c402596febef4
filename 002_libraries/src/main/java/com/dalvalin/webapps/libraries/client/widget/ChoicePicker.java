/*
 * Drop-down choice with a free-text fallback. The list is built from parallel label and value
 * arrays. Any value equal to "other", in any case, is left out and replaced by a single trailing
 * "Other" item, and choosing that item shows a text box whose content becomes the value. Changes
 * from either the list or the text box are reported to the optional changeHandler with the current
 * getValue.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

public class ChoicePicker extends Composite {
  private static ChoicePickerUiBinder ourUiBinder = GWT.create(ChoicePickerUiBinder.class);

  interface ChoicePickerUiBinder extends UiBinder<HTMLPanel, ChoicePicker> {
  }

  @UiField
  com.google.gwt.user.client.ui.TextBox otherValue;

  @UiField
  HTMLPanel otherPanel;

  @UiField
  HandyListBox listBox;

  /**
   * labels needs an entry at every index of values; index also counts the skipped "other" entries,
   * so each label stays paired with its value.
   */
  public ChoicePicker(String[] labels, String[] values, final String currentSelection, final ValueChangeHandler<String> changeHandler) {
    initWidget(ourUiBinder.createAndBindUi(this));
    int index = 0;
    boolean hasOthers = false;
    for (String value : values) {
        if(value.equalsIgnoreCase("other")){
            hasOthers = true;
        }else{
            listBox.addItem(labels[index], value);
        }
        index++;
    }
    if(hasOthers){
        listBox.addItem("Other");
    }    
    // A -1 from selectItem counts as no match. Then a non-empty selection with "Other" available
    // is shown as typed text. Otherwise a placeholder with value "" is put first and selected, so
    // getValue returns "".
    if (currentSelection==null || listBox.selectItem(currentSelection) == -1) {
      if (hasOthers && currentSelection != null && currentSelection.length() > 0) {
        listBox.selectItem("Other");
        otherValue.setValue(currentSelection);
      } else {
        listBox.insertItem("Select an item", "",0);
        listBox.setSelectedIndex(0);
      }
    }
    listBox.addChangeHandler(new ChangeHandler() {
      @Override
      public void onChange(ChangeEvent event) {
        updateDisplay();
        if (changeHandler != null) {
          changeHandler.onValueChanged(getValue());
        }
      }
    });
    otherValue.addValueChangeHandler(new com.google.gwt.event.logical.shared.ValueChangeHandler<String>() {
      @Override
      public void onValueChange(ValueChangeEvent<String> event) {
        if (changeHandler != null) {
          changeHandler.onValueChanged(getValue());
        }
      }
    });
    // Sets the text box visibility to match the initial selection.
    updateDisplay();
  }

  private void updateDisplay() {
    otherPanel.setVisible(isOtherSelected());
  }

  private boolean isOtherSelected() {
    return listBox.getCurrentValue().equalsIgnoreCase("Other");
  }
  
  public String getValue(){
      if(isOtherSelected()){
          return otherValue.getValue();
      }else{
          return listBox.getCurrentValue();
      }
  }

}
