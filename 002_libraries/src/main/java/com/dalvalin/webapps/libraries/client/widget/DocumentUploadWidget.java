/*
 * Shows a link to an uploaded document and a change button that opens an upload popup. The popup
 * is built on the first click and reused. A successful upload passes the returned URL through
 * setDocumentUrl and then to the optional Presenter, while a failed one only alerts the user.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.dalvalin.webapps.libraries.client.widget.util.Util;

public class DocumentUploadWidget extends Composite {
    private static DocumentUploadWidgetUiBinder ourUiBinder = GWT.create(DocumentUploadWidgetUiBinder.class);
    private FileUploadPopup fileUploadPopup;
    @UiField
    IconAnchor documentName;
    @UiField
    Button change;
    /**
     * Last URL given to setDocumentUrl, either directly or from an upload; null means no document.
     */
    private String documentUrl;
    private Presenter presenter;

    public DocumentUploadWidget() {
        initWidget(ourUiBinder.createAndBindUi(this));
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    public void setDocumentUrl(String url) {
        documentUrl = url;
        if (url != null) {
            // Shows only the part after the last slash, so "docs/report.pdf" shows "report.pdf";
            // with no slash lastIndexOf gives -1 and the whole string is shown.
            documentName.setText(url.substring(url.lastIndexOf("/") + 1));
            documentName.setHref(url);
            documentName.getAnchor().setTarget("_blank");
            documentName.getAnchor().getElement().getStyle().setTextDecoration(Style.TextDecoration.UNDERLINE);
        } else {
            // A null URL shows a placeholder with an empty href and no underline.
            documentName.setText("Not set");
            documentName.setHref("");
            documentName.getAnchor().setTarget("_blank");
            documentName.getAnchor().getElement().getStyle().setTextDecoration(Style.TextDecoration.NONE);
        }
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    @UiHandler("change")
    void change(ClickEvent clickEvent) {
        // Created lazily once; later clicks reuse it, so its title, message and callbacks are set
        // only here.
        if (fileUploadPopup == null) {
            fileUploadPopup = new FileUploadPopup(GWT.getModuleBaseURL() + "uploaddocument");
            fileUploadPopup.setTitleText("Upload new file");
            fileUploadPopup.setMessage("Allowed document types are: Adobe PDF or Microsoft DOC formats");
            fileUploadPopup.setPresenter(new FileUploadPopup.Presenter() {
                public void fileUploaded(String result) {
                    setDocumentUrl(result);
                    // The presenter field is read when the upload finishes, so a presenter set
                    // after the first click is still notified.
                    if (presenter != null)
                        presenter.documentChanged(result);
                }

                public void errorUploading(String message) {
                    Window.alert("Could not upload file, reason: " + (message == null ? "could not store the file" : message));
                }
            });
        }
        fileUploadPopup.showAt(change, Util.TYPE.right);

    }

    interface DocumentUploadWidgetUiBinder extends UiBinder<HTMLPanel, DocumentUploadWidget> {
    }

    public interface Presenter {
        void documentChanged(String url);
    }
}
