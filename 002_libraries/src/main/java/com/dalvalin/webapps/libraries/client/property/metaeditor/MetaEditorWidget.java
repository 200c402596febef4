/*
 * Lets a user pick a property type from a dropdown, shows that type's meta editor, and turns its
 * input into a Property handed to an AddHandler. The types come from a static registry, shared by
 * every instance, that maps a property's runtime class name to its Editor. The dropdown is filled
 * from it once in the constructor, so registerMetaEditor or registerDefaultMetaEditors has to run
 * before any widget is built. propertyTypePanel holds the current MetaEditor, which getProperty,
 * loadProperty and clear all reach at index 0. Validation failures are shown in validationMessage.
 */
package com.dalvalin.webapps.libraries.client.property.metaeditor;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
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
import com.dalvalin.webapps.libraries.client.property.domain.Property;
import com.dalvalin.webapps.libraries.client.property.domain.TextProperty;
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
import com.dalvalin.webapps.libraries.client.property.editors.TextEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

import java.util.HashMap;

public class MetaEditorWidget extends Composite
   {

	interface MetaEditorWidgetUiBinder extends UiBinder<Widget, MetaEditorWidget>
      {
      }

   private static MetaEditorWidgetUiBinder uiBinder = GWT.create(MetaEditorWidgetUiBinder.class);

   /**
    * Keyed by fully qualified property class name. Because it is a HashMap, its iteration order,
    * and so the dropdown order, need not follow registration order.
    */
   private static HashMap<String, Editor> registeredMetaEditors = new HashMap<>();

   @UiField Label validationMessage;
   @UiField HorizontalPanel header;
   @UiField HTMLPanel propertyTypePanel;
   @UiField ListBox propertyTypes;
   @UiField Button addProperty;

   public static interface AddHandler
      {
      public void handleAdd(Property property);
      }

   private AddHandler addHandler;

   public MetaEditorWidget()
      {

      initWidget(uiBinder.createAndBindUi(this));

      // add registered editors to dropdown
      for (String propertyClass : registeredMetaEditors.keySet())
         {
         // Shows the editor's type name, such as "Text" for TextEditor, and keeps the class name
         // as the item value for lookup when an item is selected.
         propertyTypes.addItem(registeredMetaEditors.get(propertyClass).getPropertyTypeName(), propertyClass);
         }

      propertyTypes.addChangeHandler(new ChangeHandler()
         {

         public void onChange(ChangeEvent event)
            {
            updateSelectedMetaEditor();

            }
         });
      // Shows the editor for the first selected item, so the panel holds a meta editor from the
      // start.
      updateSelectedMetaEditor();

      validationMessage.setVisible(false);

      }

   /**
    * Shows the meta editor for the property type selected in the dropdown
    */
   private void updateSelectedMetaEditor()
      {
      displayPropertyMetaEditor(propertyTypes.getValue(propertyTypes.getSelectedIndex()));
      }

   /**
    * Clearing first leaves only the new meta editor in the panel, which the index-0 lookups
    * elsewhere depend on. Any earlier error message is hidden as the form changes.
    */
   private void displayPropertyMetaEditor(String propertyClass)
      {
      validationMessage.setVisible(false);
      propertyTypePanel.clear();
      // add widget to panel
      propertyTypePanel.add(registeredMetaEditors.get(propertyClass).createMetaEditor());
      }

   /**
    * Called to get property details from widget
    */
   public Property getProperty() throws ValidationException
      {
      return ((MetaEditor) propertyTypePanel.getWidget(0)).getProperty();
      }

   /**
    * Does nothing until createNewProperty has set a handler. A ValidationException from the meta
    * editor is shown in the message label, and the handler is not called.
    */
   @UiHandler("addProperty")
   void addProperty(ClickEvent clickEvent)
      {
      if (addHandler != null)
         {
         try
            {
            addHandler.handleAdd(getProperty());
            }
         catch (ValidationException e)
            {
            showErrorMessage("Validation errors: " + e.getMessage());
            }
         }

      }

   /**
    * Add additional widget to panel which is used in a header
    */
   public void addHeaderWidget(Widget widget)
      {
      header.add(widget);
      }

   /**
    * A null message hides the label and empties its text; any other message shows it.
    */
   private void showErrorMessage(String message)
      {
      validationMessage.setVisible(message != null);
      validationMessage.setText(message == null ? "" : message);
      }

   /**
    * Prepares the widget for adding a new property through the given handler.
    */
   public void createNewProperty(AddHandler addHandler)
      {
      // The stored handler receives each later successful add click.
      this.addHandler = addHandler;
      header.setVisible(true);
      addProperty.setText("Add New Property");

      }

   /**
    * Load an existing property for editing
    */
   public void loadProperty(Property property)
      {
      // Picks the meta editor by the property's class name without changing the dropdown
      // selection, then fills it from the property.
      displayPropertyMetaEditor(property.getClass().getName());
      // populate with existing values
      ((MetaEditor) propertyTypePanel.getWidget(0)).setPropertyValues(property);

      }

   public static void registerMetaEditor(Property property, Editor editor)
      {
      // Only the property's runtime class is used. Registering another editor for the same class
      // replaces the earlier one.
      registeredMetaEditors.put(property.getClass().getName(), editor);
      }

   public static void registerDefaultMetaEditors()
      {
      registerMetaEditor(new BooleanProperty(), new BooleanEditor());
      registerMetaEditor(new ChoiceProperty(), new ChoiceEditor());
      registerMetaEditor(new ColorProperty(), new ColorEditor());
      registerMetaEditor(new CountryProperty(), new CountryEditor());
      registerMetaEditor(new DateProperty(), new DateEditor());
      registerMetaEditor(new DistanceProperty(), new DistanceEditor());
      registerMetaEditor(new DoubleProperty(), new DoubleEditor());
      registerMetaEditor(new DurationProperty(), new DurationEditor());
      registerMetaEditor(new ImageUrlProperty(), new ImageUrlEditor());
      registerMetaEditor(new IntegerProperty(), new IntegerEditor());
      registerMetaEditor(new TextProperty(), new TextEditor());
      }

   /**
    * Resets the current meta editor through init and hides any error message.
    */
   public void clear()
      {
      ((MetaEditor) propertyTypePanel.getWidget(0)).init();
      showErrorMessage(null);
      }

   }
