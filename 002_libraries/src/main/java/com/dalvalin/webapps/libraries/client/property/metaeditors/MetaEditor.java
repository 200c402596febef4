/*
 * Base widget for editing a property definition. It holds name and description editors plus any
 * type-specific editors, each a PropertyEditor added to a UiBinder-bound ValidationEditor panel.
 * The constructor binds the UI and then calls init(). The base init fills only the name and
 * description, while subclasses override it to call setPropertyValues with a default property,
 * which rebuilds the panel and then appends their own editors. getProperty() reads those editors
 * back into a new T.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditors;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.property.domain.TextProperty;
import com.dalvalin.webapps.libraries.client.property.editor.PropertyEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

public abstract class MetaEditor<T extends Property> extends Composite {

	interface MetaEditorUiBinder extends UiBinder<Widget, MetaEditor> {
	}

	private static MetaEditorUiBinder uiBinder = GWT
			.create(MetaEditorUiBinder.class);

	@UiField
	ValidationEditor panel;

	protected PropertyEditor.MODE mode = PropertyEditor.MODE.EDIT;
	protected PropertyEditor.LAYOUT layout = PropertyEditor.LAYOUT.BELOW;
	private Util.TYPE tooltipSide = null;

	protected PropertyEditor namePropertyEditor;
	protected PropertyEditor descriptionPropertyEditor;

	public MetaEditor() {
		initWidget(uiBinder.createAndBindUi(this));
		// init() runs here, before subclass field initializers, so subclass editor fields that it
		// assigns must not have initializers.
		init();
	}

	private void setProperties(String name, String description) {
		// Clearing first lets the panel be rebuilt without duplicate fields, but it also drops
		// subclass editors, so subclasses call super.setPropertyValues before adding theirs.
		panel.clear();
		namePropertyEditor = new PropertyEditor(new TextProperty("Name",
				"Property name", name, true, 3, 50), mode, layout, tooltipSide);
		panel.add(namePropertyEditor);
		descriptionPropertyEditor = new PropertyEditor(new TextProperty(
				"Description",
				"Description for your property, it will appear as a tooltip to the user.",
				description, true, 5, 255), mode, layout, tooltipSide);
		panel.add(descriptionPropertyEditor);
	}

	public void init() {
		setProperties("", "");
	}

	public String getName() throws ValidationException {
		return (String) namePropertyEditor.getProperty().getValue();
	}

	public String getDescription() throws ValidationException {
		return (String) descriptionPropertyEditor.getProperty().getValue();
	}

	protected void addWidget(Widget w) {
		panel.add(w);
	}

	protected PropertyEditor addProperty(Property p) {
		// Extra properties pass null for the tooltip side rather than tooltipSide, even though the
		// name and description editors use the field.
		PropertyEditor w = new PropertyEditor(p, mode, layout, null);
		addWidget(w);
		return w;
	}

	public abstract String getPropertyTypeName();

	public void setPropertyValues(T property) {
		// The description is read with the false argument, and this runs the shared rebuild that
		// the base init also uses.
		setProperties(property.getName(), property.getDescription(false));
	};

	public abstract T getProperty() throws ValidationException;
}
