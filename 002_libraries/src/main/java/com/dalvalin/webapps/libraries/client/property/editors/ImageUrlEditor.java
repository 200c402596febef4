/*
 * Edits an image-URL property. The read-only view is an Image sized from the property's width and
 * height in pixels. The field is an UploadImageWidget with the same size, laid out horizontally
 * and seeded with the current URL. validateFieldValue and setFieldValue read the URL back from
 * that upload widget.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.ImageUrlProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.ImageUrlMetaEditor;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.UploadImageWidget;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;

public class ImageUrlEditor implements Editor<ImageUrlProperty> {
	@Override
	public String getPropertyTypeName() {
		return "Image";
	}
	@Override
	public Widget createLabel(ImageUrlProperty property) {
		Image image = new Image();
		// Width and height become CSS pixel strings, e.g. a width of 120 gives "120px".
		image.setWidth(property.getWidth() + "px");
		image.setHeight(property.getHeight() + "px");
		setLabel(image, property);
		return image;
	}
	@Override
	public Widget createField(ImageUrlProperty property, final ChangeListener listener) {
		UploadImageWidget imageWidget = new UploadImageWidget();
		imageWidget.setImageUrl(property.getValue());
		imageWidget.setImageWidth(property.getWidth());
		imageWidget.setImageHeight(property.getHeight());
		imageWidget.setHorizontalOrientation(true);
		// The URL passed in is dropped; only the change is signalled, and a null listener is
		// skipped.
		imageWidget.addChangeListener(new UploadImageWidget.HasChangedListener() {
			@Override
			public void changeImageUrl(String url) {
				if (listener != null) {
					listener.hasChanged();
				}
			}
		});
		return imageWidget;
	}
	private String getFieldValue(Widget field, ImageUrlProperty property) {
		UploadImageWidget imageWidget = (UploadImageWidget) field;
		return imageWidget.getImageUrl();
	}
	@Override
	public void setFieldValue(Widget field, ImageUrlProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}
	@Override
	public void validateFieldValue(Widget field, ImageUrlProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}
	@Override
	public void setLabel(Widget widget, ImageUrlProperty property) {
		// Only the URL changes here; the size set by createLabel stays on the widget.
		Image image = (Image) widget;
		image.setUrl(property.getValue());
	}
	@Override
	public MetaEditor createMetaEditor() {
		return new ImageUrlMetaEditor();
	}

}
