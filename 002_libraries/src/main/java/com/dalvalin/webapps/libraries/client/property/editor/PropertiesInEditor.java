package com.dalvalin.webapps.libraries.client.property.editor;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.widget.CompletionHandler;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.ListUtil;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows to edit properties. Handles complete OK, Edit, Cancel behaviour
 * itself and introduces a callback for OK event.
 *
 */
public class PropertiesInEditor extends Composite implements PropertyEditor.ValueChangedHandler {

	interface PropertiesInEditorUiBinder extends UiBinder<Widget, PropertiesInEditor> {
	}

	private static PropertiesInEditorUiBinder uiBinder = GWT.create(PropertiesInEditorUiBinder.class);
	@UiField(provided = true)
	PropertiesEditor displayProperties, editProperties;
	@UiField
	Button editButton, okButton, cancelButton;

	private CompletionHandler<List<Property>> callback;
	private List<Property> properties;

	public PropertiesInEditor() {

		this(PropertyEditor.LAYOUT.BELOW, null);
	}

	public PropertiesInEditor(PropertyEditor.LAYOUT layout, Util.TYPE tooltipSide) {

		// Both panels must exist before initWidget because they are provided UiFields, which
		// UiBinder uses instead of creating its own.
		displayProperties = new PropertiesEditor(PropertyEditor.MODE.DISPLAY, layout, tooltipSide);
		editProperties = new PropertiesEditor(PropertyEditor.MODE.EDIT, layout, tooltipSide);

		initWidget(uiBinder.createAndBindUi(this));

		setEditMode(false);
	}

	public void setProperties(List<Property> properties, CompletionHandler<List<Property>> callback) {

		this.properties = properties;
		this.callback = callback;

		// used a copy of the properties for editProperties so that display
		// properties don't change automatically
		List<Property> copyOfProperties = new ArrayList<Property>();
		// A null list gives an empty copy, and both panels then show the placeholder label.
		if (properties != null) {
			for (Property p : properties) {
				copyOfProperties.add(p.clone());
			}
		}

		displayProperties.setProperties(properties);
		// Only the edit panel reports value changes to this class.
		editProperties.setProperties(copyOfProperties, this);

		setEditMode(false);

		// Runs after setEditMode so the edit button stays hidden when there is nothing to edit.
		editButton.setVisible(properties != null && properties.size() != 0);
	}

	public void setEditMode(boolean enterEditMode) {

		displayProperties.setVisible(!enterEditMode);
		editProperties.setVisible(enterEditMode);
		editButton.setVisible(!enterEditMode);
		okButton.setVisible(enterEditMode);
		cancelButton.setVisible(enterEditMode);

		displayProperties.cleanupErrorMessages();
		editProperties.cleanupErrorMessages();
	}

	public void validateProperties() throws ValidationException {
		editProperties.validateProperties();
	}

	@UiHandler("okButton")
	void okHandler(ClickEvent e) {

		// Any field error from either call falls through to the empty catch below, leaving edit
		// mode open with the errors shown.
		try {
			// Runs first so every editor shows its error; getProperties then repeats the same
			// checks while collecting values.
			editProperties.validateProperties();

			List<Property> l = editProperties.getProperties();
			if (callback != null) {
				try {
					// If the callback rejects the values, edit mode stays open with its message,
					// and the edited values are kept.
					callback.onCompleted(l);
				}
				catch (ValidationException e1) {
					displayErrorMessage(e1.getMessage());
					return;
				}
			}

			setEditMode(false);

			// needed due to copy of properties for edit
			// could probably make changes locally instead
			setProperties(l, callback);
		}
		catch (ValidationException e2) {
		}
	}

	// Cancel button is handled by the local cancel handler
	@UiHandler("cancelButton")
	void cancelHandler(ClickEvent e) {

		// Rebuilds both panels from the last accepted list, which discards changes made to the
		// clones.
		setProperties(properties, callback);

		setEditMode(false);

		if (callback != null) {
			callback.onCancel();
		}
	}

	@UiHandler("editButton")
	void editHandler(ClickEvent e) {

		setEditMode(true);
	}

	public void setButtonLabels(String okLabel, String editLabel, String cancelLabel) {

		okButton.setText(okLabel);
		editButton.setText(editLabel);
		cancelButton.setText(cancelLabel);
	}

	/**
	 * If hitting error message while adding the new property, you may need to set an error message
	 * @param message
	 */
	public void displayErrorMessage(String message) {
		editProperties.displayErrorMessage(message);
	}

	public void setProperties(CompletionHandler<List<Property>> callback, Property... properties) {

		setProperties(ListUtil.toList(properties), callback);
	}

	/**
	 * Called by the edit panel's editors on any change. It only enables the OK button and never
	 * disables it.
	 */
	@Override
	public void propertyValueChanged(Property property) {

		// enable Ok button minimum when one value was changed
		okButton.setEnabled(true);
	}

}
