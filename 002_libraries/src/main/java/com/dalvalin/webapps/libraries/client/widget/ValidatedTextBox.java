/*
 * Text-input version of ValidatedField: the constructor adds a TextBox into the inherited panel,
 * and cleanUp empties it and hides the error label.
 */
package com.dalvalin.webapps.libraries.client.widget;

public class ValidatedTextBox extends ValidatedField<String> {

   private com.google.gwt.user.client.ui.TextBox textBox;
   
   public ValidatedTextBox() {
      textBox = new com.google.gwt.user.client.ui.TextBox();
      add(textBox);
   }
   
   public com.google.gwt.user.client.ui.TextBox getTextBox() {
      return textBox;
   }
   
   public void cleanUp() {
      textBox.setText("");
      displayErrorMessage(false, "");
   }
   
   public void setWidth(String width) {
      textBox.setWidth(width);
   }
   
   /**
    * Selects the whole current text from position 0 and focuses the box, so typing replaces it.
    */
   public void selectText() {
      textBox.setCursorPos(0);
      textBox.setSelectionRange(0, textBox.getText().length());
      textBox.setFocus(true);
   }
}
