/*
 * Checked exception signalling failed validation, optionally carrying the text to display.
 */
package com.dalvalin.webapps.libraries.client.widget;

public class ValidationException extends Exception {

   public ValidationException() {
      super();
   }

   public ValidationException(String errorMessage) {
      super(errorMessage);
   }
}
