/*
 * Dialog that asks for one non-blank text value and reports it through an AsyncCallback.
 * queryField fills in the title, label and starting value, then shows the dialog centred with the
 * text selected. OK hands a validated value to onSuccess, and cancel calls onFailure with null.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiFactory;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

/**
 * Simple popup that makes it easy to query for particular values. Provides
 * error feedback to the user.
 */
public class FieldEditor extends DialogBox {
    private static FieldEditorUiBinder uiBinder = GWT
            .create(FieldEditorUiBinder.class);
    @UiField
    Label fieldName;
    @UiField
    ValidatedTextBox fieldValue;
    @UiField
    Button okButton;
    @UiField
    Button cancelButton;
    /**
     * Set by each queryField call; with no handler, OK does nothing and cancel only hides the
     * dialog.
     */
    private AsyncCallback<String> valueHandler;

    public FieldEditor() {
        add(uiBinder.createAndBindUi(this));
        fieldValue.getTextBox().setText("");
        fieldValue.addValidation(new FieldValidator<String>() {
            public String validate() {
                // Only an empty string fails; a value made of spaces passes.
                if (getValue().length() == 0) {
                    return "Field cannot be left blank";
                }
                return null;
            }

            public String getValue() {
                return fieldValue.getTextBox().getText();
            }
        });
    }

    /**
     * Causes popup display and its initialization. The value is passed for
     * editing.
     */
    public void queryField(String title, String fieldName,
                           final String fieldValue, AsyncCallback<String> valueHandler) {
        this.valueHandler = valueHandler;
        setText(title);
        this.fieldName.setText(fieldName);
        // To avoid message displayed by validator
        this.fieldValue.getTextBox().setText(
                fieldValue != null ? fieldValue : "");
        // Clears any error left from a previous query before the dialog is shown.
        this.fieldValue.displayErrorMessage(false, "");
        show();
    }

    /*
     * Lets the UiBinder template use this dialog instance.
     */
    @UiFactory
    public DialogBox itsMe() {
        return this;
    }

    @UiHandler("okButton")
    void onOKButton(ClickEvent event) {
        if (valueHandler != null) {
            try {
                // If getValue throws ValidationException, the dialog stays open and onSuccess is
                // not called; otherwise the dialog is hidden before the handler runs.
                String value = fieldValue.getValue();
                hide();
                valueHandler.onSuccess(value);
            } catch (ValidationException e) {
            }
        }
    }

    @UiHandler("cancelButton")
    void cancel(ClickEvent event) {
        if (valueHandler != null)
            valueHandler.onFailure(null);
        hide();
    }

    /**
     * Can be used by value handler to feedback its error to the user.
     */
    public void displayError(String message) {
        fieldValue.displayErrorMessage(true, message);
    }

    @Override
    public void show() {
        super.show();
        // Centres after super.show, once the dialog is shown, and then selects the text so it can
        // be typed over.
        center();
        fieldValue.selectText();
    }

    interface FieldEditorUiBinder extends UiBinder<Widget, FieldEditor> {
    }
}
