package com.dalvalin.webapps.libraries.client.widget;

/**
 * Validator of a field.
 */
public interface FieldValidator<T> {
    /**
     * Gets the value of the field as type T.
     */
    T getValue();

    /**
     * Validates the field and return the error message, or null to indicate
     * success.
     */
    String validate();
}
