/*
 * Frames arbitrary child widgets with a message line that shows either an error or a confirmation,
 * each with its own icon and colour. Children go into the template panel through the HasWidgets
 * methods. validate passes a value to the attached Validator, clearing the line on success and
 * showing the exception's message on failure.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

public class ValidationEditor extends Composite implements HasWidgets {

	private static ValidationEditorUiBinder uiBinder = GWT.create(ValidationEditorUiBinder.class);
	
	interface ValidationEditorUiBinder extends UiBinder<Widget, ValidationEditor> {
	}
	
	@UiField HTMLPanel field;
	@UiField IconLabel errorMessage;
	
	private Validator validator;
	
	public ValidationEditor() {
		initWidget(uiBinder.createAndBindUi(this));
	}
	
	public void addValidation(Validator validator) {
		this.validator = validator;
	}
	
	/**
	 * Returns true and hides the message when the validator throws nothing; a ValidationException
	 * becomes a red error message and false. addValidation must have been called first.
	 */
	public boolean validate(Object value) {
		try {
			validator.validate(value);
			cleanUp();
			return true;
		} catch (ValidationException exception) {
			// show message
			setErrorMessage(exception.getMessage());
		}
		return false;
	}
	
	public void setErrorMessage(String text) {
		errorMessage.setResource(ClientFactory.getStyleResources().error());
		errorMessage.getElement().getStyle().setColor("#f00");
		errorMessage.setText(text);
		errorMessage.setVisible(true);
	}
	
	/**
	 * Same layout as an error, but with the validate icon and dark grey text, for a positive
	 * notice.
	 */
	public void setValidatedMessage(String text) {
		errorMessage.setResource(ClientFactory.getStyleResources().validate());
		errorMessage.getElement().getStyle().setColor("#333");
		errorMessage.setText(text);
		errorMessage.setVisible(true);
	}
	
	public void cleanUp() {
		errorMessage.setText("");
		errorMessage.setVisible(false);
	}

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
	
	public static interface Validator<T> {
		void validate(T value) throws ValidationException;
	}
}
