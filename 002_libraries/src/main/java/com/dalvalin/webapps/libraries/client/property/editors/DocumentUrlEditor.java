/*
 * Edits a document-URL property: createLabel and setLabel render it as an icon link, and
 * createField renders it as an upload widget seeded with the current URL. Callers check the URL
 * with validateFieldValue and store it with setFieldValue. Both read the URL back from the widget
 * that createField returned.
 */
package com.dalvalin.webapps.libraries.client.property.editors;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.property.domain.DocumentUrlProperty;
import com.dalvalin.webapps.libraries.client.property.metaeditors.MetaEditor;
import com.dalvalin.webapps.libraries.client.widget.DocumentUploadWidget;
import com.dalvalin.webapps.libraries.client.widget.IconAnchor;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;

public class DocumentUrlEditor implements Editor<DocumentUrlProperty> {

	/**
	 * Shared by all instances; supplies the document icon set on each label.
	 */
	static StyleResources style = GWT.create(StyleResources.class);

	@Override
	public String getPropertyTypeName() {
		return "Document";
	}

	@Override
	public Widget createLabel(DocumentUrlProperty property) {
		IconAnchor documentLabel = new IconAnchor();
		documentLabel.setResource(style.document());
		setLabel(documentLabel, property);
		return documentLabel;
	}

	@Override
	public Widget createField(DocumentUrlProperty property, final ChangeListener listener) {
		DocumentUploadWidget documentUploadWidget = new DocumentUploadWidget();
		documentUploadWidget.setDocumentUrl(property.getValue());
		// Only signals that something changed; the new URL is passed in but dropped, and is read
		// back later from the widget.
		documentUploadWidget.setPresenter(new DocumentUploadWidget.Presenter() {

			@Override
			public void documentChanged(String newDocumentUrl) {
				listener.hasChanged();
			}
		});

		return documentUploadWidget;
	}

	/**
	 * The cast needs the DocumentUploadWidget built by createField.
	 */
	private String getFieldValue(Widget field, DocumentUrlProperty property) {
		DocumentUploadWidget documentUploadWidget = (DocumentUploadWidget) field;
		return documentUploadWidget.getDocumentUrl();
	}

	@Override
	public void setFieldValue(Widget field, DocumentUrlProperty property) throws ValidationException {
		property.setValue(getFieldValue(field, property));
	}

	@Override
	public void validateFieldValue(Widget field, DocumentUrlProperty property) throws ValidationException {
		property.validate(getFieldValue(field, property));
	}

	@Override
	public void setLabel(Widget widget, DocumentUrlProperty property) {
		String url = property.getValue();
		IconAnchor documentLabel = (IconAnchor) widget;
		// A null URL shows "Undefined" and no link. Otherwise the text is whatever follows the
		// last slash, e.g. "/files/report.pdf" shows "report.pdf". With no slash, lastIndexOf
		// gives -1, so the whole URL shows.
		if (url != null) {
			documentLabel.setText(url.substring(url.lastIndexOf("/") + 1));
			documentLabel.setHref(url);
		}
		else {
			documentLabel.setText("Undefined");
		}
	}

	@Override
	public MetaEditor createMetaEditor() {
		return null;
	}

}
