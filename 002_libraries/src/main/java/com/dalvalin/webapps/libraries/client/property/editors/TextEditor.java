/*
 * Builds and reads the edit widget for a text property and renders its read-only label.
 * createField picks the widget from the property: a one-line TextBox or a multi-line TextArea for
 * plain text, or a RichTextEditor otherwise. getFieldValue repeats the same choice to cast the
 * widget back and read it, and setFieldValue and validateFieldValue both use it. Labels follow the
 * same split: a Label for plain text and a sanitized HTML widget for rich text.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.TextProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.TextMetaEditor;
import com.dalvalin.webapps.libraries.client.widget.RichTextEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class TextEditor implements Editor<TextProperty>
   {
   @Override
   public Widget createField(TextProperty property, final ChangeListener listener)
      {
      TextProperty textProperty = property;

      String value = textProperty.getValue();
      if (textProperty.isPlainText())
         {
         int lines = textProperty.getLines();
         // Exactly one line gives a single-line TextBox; any other count, such as 5, gives a
         // TextArea showing 5 visible rows.
         if (lines == 1)
            {

            TextBox textBox = new TextBox();
            textBox.setText(value);
            textBox.setFocus(true);
            textBox.setWidth("90%");

            // Long fields get a wider floor. A max length of 150 adds a 250px minimum width, while
            // 100 or less keeps only the 90% width.
            if (property.getMaxLength() > 100)
               {
               textBox.getElement().getStyle().setProperty("minWidth", "250px");
               }

            addListener(textBox, listener);

            return textBox;

            }
         else
            {
            TextArea textArea = new TextArea();
            textArea.setVisibleLines(lines);

            textArea.setText(value);
            textArea.setFocus(true);
            textArea.setWidth("90%");

            addListener(textArea, listener);

            return textArea;
            }

         }
      else
         {

         RichTextEditor textEditor = new RichTextEditor(true);
         textEditor.setValue(value);
         textEditor.setWidth("90%");
         addListener(textEditor, listener);

         return textEditor;

         }
      }

   /**
    * Sends each value change of the widget to the listener's hasChanged. A null listener is
    * allowed, and changes then go unreported.
    */
   private void addListener(final HasValueChangeHandlers<String> widget, final ChangeListener listener)
      {
      widget.addValueChangeHandler(new ValueChangeHandler<String>()
         {

            @Override
            public void onValueChange(ValueChangeEvent<String> event)
               {
               if (listener != null)
                  listener.hasChanged();
               }

         });

      }

   /**
    * Returns null when no field is given. The casts rely on the field having been made by
    * createField for a property with the same isPlainText and getLines settings, because the same
    * branches pick the widget type here.
    */
   private String getFieldValue(Widget field, TextProperty property)
      {
      String value = null;

      if (field == null)
         return null;

      if (property.isPlainText())
         {
         int lines = property.getLines();
         if (lines == 1)
            {

            value = ((TextBox) field).getText();

            }
         else
            {
            value = ((TextArea) field).getText();
            }

         }
      else
         {

         value = ((RichTextEditor) field).getValue();

         }
      return value;
      }

   @Override
   public void setFieldValue(Widget field, TextProperty property) throws ValidationException
      {
      property.setValue(getFieldValue(field, property));
      }

   @Override
   public void validateFieldValue(Widget field, TextProperty property) throws ValidationException
      {
      property.validate(getFieldValue(field, property));
      }

   @Override
   public Widget createLabel(TextProperty property)
      {
      Widget widget;
      if (property.isPlainText())
         {
         widget = new Label();
         }
      else
         {
         widget = new HTML();
         }
      setLabel(widget, property);
      return widget;
      }

   @Override
   public void setLabel(Widget widget, TextProperty property)
      {
      String value = property.getValue();
      // Null and empty values both show the placeholder text instead of a blank label.
      if (value == null || value.length() == 0)
         {
         value = "Value not set";
         }
      // The widget's type, not the property, picks the branch, so a label made by createLabel is
      // refilled the way it was built. HTML is tested first because in GWT it extends Label. Rich
      // text goes through SimpleHtmlSanitizer, so only its small set of allowed tags stays as
      // markup.
      if (widget instanceof HTML)
         {
         HTML html = (HTML) widget;
         html.setHTML(SimpleHtmlSanitizer.sanitizeHtml(value));
         }
      else if (widget instanceof Label)
         {
         Label label = (Label) widget;
         label.setText(value);
         }
      }

   @Override
   public MetaEditor createMetaEditor()
      {
      return new TextMetaEditor();
      }

   @Override
   public String getPropertyTypeName()
      {
      return "Text";
      }

   }
