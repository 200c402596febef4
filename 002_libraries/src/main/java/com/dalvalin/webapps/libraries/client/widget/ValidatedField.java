/*
 * Wraps an input widget with an error label, both placed through a UiBinder template: subclasses
 * put their input into the template's panel via the HasWidgets methods and supply cleanUp. Values
 * are read through getValue, which runs the attached FieldValidator first; an error text shows the
 * label and throws ValidationException, while null hides the label and returns the validator's
 * value.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

public abstract class ValidatedField<T> extends Composite implements HasWidgets {

   private static ValidatedFieldUiBinder uiBinder = GWT.create(ValidatedFieldUiBinder.class);
   
   interface ValidatedFieldUiBinder extends UiBinder<Widget, ValidatedField> {
   }
   
   @UiField HTMLPanel field;
   @UiField Label errorMessage;
   
   /**
    * Must be set through addValidation before getValue is called, since getValue uses it without
    * checking.
    */
   private FieldValidator<T> validator;
   
   public ValidatedField() {
      initWidget(uiBinder.createAndBindUi(this));
   }
   
   public void addValidation(FieldValidator<T> validator) {
      this.validator = validator;
   }
   
   /**
    * A null result from validate means the input is valid; any other string becomes the visible
    * error text.
    */
   public T getValue() throws ValidationException {
      String errorMessage = validator.validate();
      if(errorMessage==null) {
         this.errorMessage.setVisible(false);
         return validator.getValue();
      } else {
         this.errorMessage.setText(errorMessage);
         this.errorMessage.setVisible(true);
         throw new ValidationException();
      }
   }
   
   public void displayErrorMessage(boolean display, String errorMessage) {
	   this.errorMessage.setText(errorMessage);
	   this.errorMessage.setVisible(display);
   }
   
   public abstract void cleanUp();

   @Override
   public void add(Widget w) {
      field.add(w);
   }

   @Override
   public void clear() {
      field.clear();
   }

   @Override
   public Iterator<Widget> iterator() {
      return field.iterator();
   }

   @Override
   public boolean remove(Widget w) {
      return field.remove(w);
   }
}
