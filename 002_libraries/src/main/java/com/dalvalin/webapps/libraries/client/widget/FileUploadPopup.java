/*
 * Shows a popup with a file chooser inside a form that posts the chosen file as multipart data to
 * the servlet URL given to the constructor, and reports the outcome to a Presenter. The upload
 * button is enabled only while a file name is present, and pressing it submits the form. The
 * submit-complete handler hides the popup first, then reads the response text: a null body or one
 * containing an <error> tag goes to errorUploading, and any other body goes to fileUploaded. Call
 * setPresenter before uploading, or the outcome is dropped.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.StringUtils;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

public class FileUploadPopup extends Composite {

	private static FileUploadPopupUiBinder ourUiBinder = GWT.create(FileUploadPopupUiBinder.class);

	interface FileUploadPopupUiBinder extends UiBinder<HTMLPanel, FileUploadPopup> {
	}

	public interface Presenter {
		public void fileUploaded(String result);
		public void errorUploading(String errorMessage);
	}
	@UiField
	FlowPanel formParametersPanel;

	@UiField
	FileUpload fileUpload;
	@UiField
	BasePopup popup;
	@UiField
	FormPanel formPanel;
	@UiField
	Button upload;
	@UiField
	IconLabel message;
	private Presenter presenter;

	public FileUploadPopup(String servletUrl) {
		initWidget(ourUiBinder.createAndBindUi(this));
		// Re-evaluates the button each time the chosen file changes, so it stays disabled while no
		// file name is present.
		fileUpload.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				updateUpload();
			}
		});
		formPanel.setEncoding(FormPanel.ENCODING_MULTIPART);
		formPanel.setMethod(FormPanel.METHOD_POST);
		formPanel.setAction(servletUrl);
		formPanel.addSubmitHandler(new FormPanel.SubmitHandler() {
			@Override
			public void onSubmit(FormPanel.SubmitEvent event) {
				// This event is fired just before the form is submitted. We can take
				// this opportunity to perform validation.
				if ("".equalsIgnoreCase(fileUpload.getFilename())) {
					event.cancel();
				}
			}
		});
		formPanel.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			@Override
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
				popup.hide();
				String result = event.getResults();
				// Example: a body of <value>42</value> is a success, and the presenter receives
				// what StringUtils.extract takes from between the value tags; a body containing
				// <error> anywhere, or no body at all, is a failure.
				boolean error = (result == null || result.contains("<error>"));
				if (error){
					if ( presenter != null ){
						presenter.errorUploading(StringUtils.extract(result, "<error>", "</error>"));
					}
				} else {
					result = StringUtils.extract(result, "<value>", "</value>");
					if ( FileUploadPopup.this.presenter != null ){
						presenter.fileUploaded(result);
					}
				}
			}
		});
		// Sets the starting button state from the file input before any change event has fired.
		updateUpload();
	}

	private void updateUpload() {
		upload.setEnabled(fileUpload.getFilename().length() > 0);
	}

	public void setPresenter(Presenter presenter) {
		this.presenter = presenter;
	}

	public void setTitleText(String text) {
		popup.setTitleText(text);
	}

	public void setMessage(String text) {
		this.message.setText(text);
	}

	public void showAt(Widget parentWidget, Util.TYPE location) {
		popup.showAt(parentWidget, location);
	}

	@UiHandler("upload")
	void upload(ClickEvent event) {
		formPanel.submit();
	}

	@UiHandler("cancel")
	void cancel(ClickEvent event) {
		hide();
	}

	public void hide() {
		popup.hide();
	}
}
