/*
 * Edits a weight property with a WeightBox and shows it as a formatted label. Both use the GRS
 * format, so the field and the label read in the same units. setFieldValue and validateFieldValue
 * read the box back through getFieldValue, and the box's change callback tells the optional
 * listener.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.WeightProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.measures.WeightBox;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;
import com.dalvalin.webapps.libraries.client.widget.util.ValueChangeHandler;

public class WeightEditor implements Editor<WeightProperty>
   {
   @Override
   public Widget createLabel(WeightProperty property)
      {
      Label label = new Label();
      setLabel(label, property);

      return label;

      }

   @Override
   public Widget createField(WeightProperty property, final ChangeListener listener)
      {

      WeightBox weightBox = new WeightBox();
      weightBox.setValue(property.getValue());
      weightBox.setFormat(Utils.FORMAT.GRS);
      // WeightBox uses the library's own ValueChangeHandler, whose onValueChanged receives the new
      // Double. The value itself is ignored here, and only the listener is told, if one was given.
      weightBox.setValueChangedHandler(new ValueChangeHandler<Double>()
         {

            @Override
            public void onValueChanged(Double value)
               {
               if (listener != null)
                  {

                  listener.hasChanged();
                  }
               }

         });

      return weightBox;
      }

   @Override
   public void setFieldValue(Widget field, WeightProperty property) throws ValidationException
      {
      property.setValue(getFieldValue(field, property));
      }

   /**
    * Casts without checks, so the field must be the WeightBox returned by createField.
    */
   private Double getFieldValue(Widget field, WeightProperty property)
      {
      return ((WeightBox) field).getValue();
      }

   @Override
   public void validateFieldValue(Widget field, WeightProperty property) throws ValidationException
      {
      property.validate(getFieldValue(field, property));
      }

   @Override
   public void setLabel(Widget widget, WeightProperty property)
      {

      // Expects the Label built by createLabel.
      Label label = (Label) widget;
      label.setText(Utils.formatWeight(property.getValue(), Utils.FORMAT.GRS));
      }

   @Override
   public MetaEditor createMetaEditor()
      {
      return null;
      }

   @Override
   public String getPropertyTypeName()
      {
      return "Weight - not available";
      }

   }
