/*
 * Shows one Property as a labelled row, either as a read-only label or as an editable field, and
 * copies edits back into the property. The Editor for each property is looked up in a static
 * registry keyed by the property's runtime class name. registerDefaultEditors or registerEditor
 * must therefore run before any instance is built; otherwise the row shows a "not supported"
 * label. The constructor binds the UiBinder template, builds the widget and attaches the
 * description. getProperty and validateProperty later pass the field back through the same Editor
 * and show any ValidationException message in the validation area.
 */
package com.dalvalin.webapps.libraries.client.property.editor;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Focusable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.BooleanProperty;
import com.dalvalin.webapps.libraries.client.property.domain.ChoiceProperty;
import com.dalvalin.webapps.libraries.client.property.domain.ColorProperty;
import com.dalvalin.webapps.libraries.client.property.domain.CountryProperty;
import com.dalvalin.webapps.libraries.client.property.domain.DateProperty;
import com.dalvalin.webapps.libraries.client.property.domain.DistanceProperty;
import com.dalvalin.webapps.libraries.client.property.domain.DoubleProperty;
import com.dalvalin.webapps.libraries.client.property.domain.DurationProperty;
import com.dalvalin.webapps.libraries.client.property.domain.ImageUrlProperty;
import com.dalvalin.webapps.libraries.client.property.domain.IntegerProperty;
import com.dalvalin.webapps.libraries.client.property.domain.IntervalDoubleProperty;
import com.dalvalin.webapps.libraries.client.property.domain.MultiChoiceProperty;
import com.dalvalin.webapps.libraries.client.property.domain.PasswordProperty;
import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.property.domain.SpeedProperty;
import com.dalvalin.webapps.libraries.client.property.domain.TextProperty;
import com.dalvalin.webapps.libraries.client.property.domain.WeightProperty;
import com.dalvalin.webapps.libraries.client.property.editors.BooleanEditor;
import com.dalvalin.webapps.libraries.client.property.editors.ChoiceEditor;
import com.dalvalin.webapps.libraries.client.property.editors.ColorEditor;
import com.dalvalin.webapps.libraries.client.property.editors.CountryEditor;
import com.dalvalin.webapps.libraries.client.property.editors.DateEditor;
import com.dalvalin.webapps.libraries.client.property.editors.DistanceEditor;
import com.dalvalin.webapps.libraries.client.property.editors.DoubleEditor;
import com.dalvalin.webapps.libraries.client.property.editors.DurationEditor;
import com.dalvalin.webapps.libraries.client.property.editors.Editor;
import com.dalvalin.webapps.libraries.client.property.editors.ImageUrlEditor;
import com.dalvalin.webapps.libraries.client.property.editors.IntegerEditor;
import com.dalvalin.webapps.libraries.client.property.editors.IntervalDoubleEditor;
import com.dalvalin.webapps.libraries.client.property.editors.MultipleChoiceEditor;
import com.dalvalin.webapps.libraries.client.property.editors.PasswordEditor;
import com.dalvalin.webapps.libraries.client.property.editors.SpeedEditor;
import com.dalvalin.webapps.libraries.client.property.editors.TextEditor;
import com.dalvalin.webapps.libraries.client.property.editors.WeightEditor;
import com.dalvalin.webapps.libraries.client.widget.Tooltip;
import com.dalvalin.webapps.libraries.client.widget.ValidationEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

import java.util.HashMap;

/**
 * This is a view onto a Property. It allows creating a widget (Vertical
 * alignment) used to view or edit a property and use the data
 * 
 */
public class PropertyEditor extends Composite {

	/**
	 * Created once by GWT.create and shared by all instances.
	 */
	private static PropertyEditorUiBinder uiBinder = GWT.create(PropertyEditorUiBinder.class);

	@UiField
	Style style;
	@UiField
	ValidationEditor validationEditor;
	@UiField
	Label mandatoryIndicator;
	@UiField
	Label fieldLabel;
	@UiField
	SimplePanel fieldValue;

	/**
	 * One registry is shared by every instance and by the static createLabel. Keys are exact class
	 * names, so a subclass of a registered type is not matched unless it is registered itself.
	 * Registering the same class again replaces the earlier editor.
	 */
	private static HashMap<String, Editor> registeredEditors = new HashMap<String, Editor>();
	/**
	 * Assigned only in the editable branch of createPropertyWidget, and read back by getProperty
	 * and validateProperty.
	 */
	private Widget field;
	private MODE mode;
	private Property property;
	private Editor editor;
	private ValueChangedHandler valueChangedHandler;

	// Display and Edit

	public enum MODE {
		/**
		 * Every check in this class compares against DISPLAY, so DISPLAYEDIT edits just like EDIT.
		 * The only difference is that the inline description paragraph is added for EDIT alone.
		 */
		DISPLAY, EDIT, DISPLAYEDIT
	};

	public enum LAYOUT {
		SIDE, BELOW
	}

	/**
	 * One Tooltip is shared by all instances. It is created on first need with width 200 and
	 * reused for each later registration.
	 */
	static Tooltip propertyTooltip = null;

	public PropertyEditor(Property property, MODE mode, LAYOUT layout) {
		// Defaults the tooltip to Util.TYPE.left. Passing null to the four-argument constructor
		// gives an inline description instead.
		this(property, mode, layout, Util.TYPE.left);
	}

	public PropertyEditor(Property property, MODE mode, LAYOUT layout, Util.TYPE tooltipType) {
		this.property = property;
		this.mode = mode;

		// Must come first, because createAndBindUi fills the UiField members that
		// createPropertyWidget and the style calls below use.
		initWidget(uiBinder.createAndBindUi(this));
		createPropertyWidget();
		// The two conditions are opposites, so exactly one of the below and right style names ends
		// up set.
		validationEditor.setStyleName(style.below(), layout == LAYOUT.BELOW);
		validationEditor.setStyleName(style.right(), layout != LAYOUT.BELOW);

		// Add tooltip or comment pr help text

		if (property.getDescription(false) != null) {
			// A non-null tooltip type shows the description when hovering over the validation
			// area. A null type falls back to a paragraph, which is added only in EDIT mode.
			if (tooltipType != null) {
				if (propertyTooltip == null) {
					propertyTooltip = new Tooltip();
					propertyTooltip.setWidth(200);
				}
				propertyTooltip.registerTooltip(validationEditor, property.getDescription(true), tooltipType);
			} else { /* below the editor in edition */
				if (mode == MODE.EDIT) {
					Element tooltipLabel = DOM.createElement("p");
					tooltipLabel.setInnerText(property.getDescription(true));
					tooltipLabel.addClassName(style.comment());
					// Inserts the paragraph as the sibling directly after the field panel's
					// element, inside the validation area.
					validationEditor.getElement().insertAfter(tooltipLabel, fieldValue.getElement());
				}
			}
		}
	}

	/**
	 * In DISPLAY mode, or for a non-editable property, the property is returned untouched.
	 * Otherwise the old error is cleared and the editor copies the field value into the property.
	 * On failure the message is shown and the exception is rethrown, so callers get both the
	 * on-screen error and the exception.
	 */
	public Property getProperty() throws ValidationException {
		if (mode != MODE.DISPLAY && property.isEditable()) {
			validationEditor.cleanUp();
			try {
				editor.setFieldValue(field, property);
			} catch (ValidationException e) {
				validationEditor.setErrorMessage(e.getMessage());
				throw e;
			}
		}
		return property;
	}

	/**
	 * Uses the same gate and error display as getProperty, but calls validateFieldValue instead of
	 * setFieldValue, so no value is copied in.
	 */
	public void validateProperty() throws ValidationException {
		if (mode != MODE.DISPLAY && property.isEditable()) {
			validationEditor.cleanUp();
			try {
				editor.validateFieldValue(field, property);
			} catch (ValidationException e) {
				validationEditor.setErrorMessage(e.getMessage());
				throw e;
			}
		}
	}

	/**
	 * Renders a property read-only without building a PropertyEditor, using the same registry. An
	 * unregistered class yields a "not supported" label rather than an exception.
	 */
	public static Widget createLabel(Property property) {
		Editor editor = registeredEditors.get(property.getClass().getName());
		if (editor == null)
			return new Label("Property " + property.getClass().getName() + " not supported");
		return editor.createLabel(property);
	}

	public static void registerEditor(Property property, Editor editor) {
		// Only the sample property's class name is used as the key.
		registeredEditors.put(property.getClass().getName(), editor);
	}

	public static void registerDefaultEditors() {
		registerEditor(new BooleanProperty(), new BooleanEditor());
		registerEditor(new ChoiceProperty(), new ChoiceEditor());
		registerEditor(new MultiChoiceProperty(), new MultipleChoiceEditor());
		registerEditor(new ColorProperty(), new ColorEditor());
		registerEditor(new CountryProperty(), new CountryEditor());
		registerEditor(new DateProperty(), new DateEditor());
		registerEditor(new DistanceProperty(), new DistanceEditor());

		registerEditor(new DoubleProperty(), new DoubleEditor());
		registerEditor(new IntervalDoubleProperty(), new IntervalDoubleEditor());
		registerEditor(new DurationProperty(), new DurationEditor());

		registerEditor(new ImageUrlProperty(), new ImageUrlEditor());
		registerEditor(new IntegerProperty(), new IntegerEditor());

		registerEditor(new TextProperty(), new TextEditor());
		registerEditor(new SpeedProperty(), new SpeedEditor());
		registerEditor(new WeightProperty(), new WeightEditor());
		registerEditor(new PasswordProperty(), new PasswordEditor());
	}

	public void setValueChangedHandler(ValueChangedHandler valueChangedHandler) {
		this.valueChangedHandler = valueChangedHandler;
	}

	public boolean isFocusable() {
		return fieldValue.getWidget() instanceof Focusable;
	}

	/**
	 * The command runs after the current browser event finishes, which lets a freshly built widget
	 * be attached first. The panel's widget is looked up again at that point, so it uses whatever
	 * widget the panel holds when the command runs.
	 */
	public void setFocus(final boolean focus) {
		if (isFocusable()) {
			Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
				@Override
				public void execute() {
					((Focusable) fieldValue.getWidget()).setFocus(focus);
				}
			});

		}
	}

	/**
	 * Called when the edited field value changes
	 */

	public interface ValueChangedHandler {
		void propertyValueChanged(Property property);
	}

	interface PropertyEditorUiBinder extends UiBinder<Widget, PropertyEditor> {
	}

	/**
	 * Sets the property value from a string
	 */
	public void setValue(String propertyValue) throws Exception {
		// Parsing runs first, so if it throws, the old widget stays. The panel is cleared because
		// a SimplePanel holds only one child.
		property.parseStringValue(propertyValue);
		fieldValue.clear();
		createPropertyWidget();
	}

	/* Creates the property widget */
	private void createPropertyWidget() {
		fieldLabel.setText(property.getName());
		// Looked up again on every rebuild, so a registry change made after construction takes
		// effect on setValue.
		editor = registeredEditors.get(property.getClass().getName());
		if (editor == null) {
			fieldValue.add(new Label("Property " + property.getClass().getName() + " not supported"));
			return;
		}
		// In the read-only case, field and the mandatory marker keep whatever they held before.
		if (mode == MODE.DISPLAY || !property.isEditable()) {
			fieldValue.add(editor.createLabel(property));
		} else {
			// A space marks an optional property, "*" a mandatory one.
			mandatoryIndicator.setText(property.isMandatory() ? "*" : " ");
			// Each change goes through getProperty, which writes the field into the property and
			// shows any error. If a ValidationException is thrown, the handler is simply not
			// called.
			field = editor.createField(property, new Editor.ChangeListener() {

				@Override
				public void hasChanged() {
					if (valueChangedHandler != null)
						try {
							valueChangedHandler.propertyValueChanged(getProperty());
						} catch (ValidationException e) {
						}
				}
			});
			fieldValue.add(field);
		}

	}

	public static interface Style extends CssResource {

		@ClassName("gwt-Label")
		String gwtLabel();

		public String error();

		public String validationEditor();

		public String fieldValue();

		public String below();

		public String comment();

		public String fieldLabel();

		public String right();

		public String mandatoryIndicator();

		public String whiteTooltip();

	}

}
