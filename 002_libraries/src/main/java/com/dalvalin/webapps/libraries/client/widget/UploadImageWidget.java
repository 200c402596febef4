/*
 * Shows a thumbnail image and lets the user replace it by uploading a file through a multipart
 * form post. The change button clicks the hidden file input, and choosing a file submits the form
 * with the wanted width and height. The server's reply either sets the new URL and notifies the
 * single HasChangedListener, or restores the previous URL and shows an alert. imageUrl holds the
 * last accepted URL, which is how a failed or cancelled upload puts the thumbnail back after the
 * loading image.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.StringUtils;

public class UploadImageWidget extends Composite {
    
    private static UploadImageWidgetUiBinder uiBinder = GWT.create(UploadImageWidgetUiBinder.class);
    
    interface UploadImageWidgetUiBinder extends UiBinder<Widget, UploadImageWidget> {
    }
    
    @UiField
    Image thumbnailImage;
    
    /**
     * FileUpload of the thumbnail image.
     */
    @UiField
    FileUpload uploadThumbnail;
    
    /**
     * Form panel for the uploading of an image plus additional data.
     */
    @UiField
    FormPanel imageForm;
    
    @UiField
    IconButton changeImage;
    
    @UiField
    com.google.gwt.user.client.ui.TextBox width;
    @UiField
    com.google.gwt.user.client.ui.TextBox height;
    
    /**
     * Only one listener is held; addChangeListener replaces it.
     */
    private HasChangedListener listener = null;
    
    public interface HasChangedListener {
        public void changeImageUrl(String imageUrl);
    }
    
    /**
     * Sizes sent with each upload in the width and height fields, 50 by 50 unless set.
     */
    private int imageWidth = 50;
    private int imageHeight = 50;
    private String imageUrl;
    
    public UploadImageWidget() {
        initWidget(uiBinder.createAndBindUi(this));
        // Choosing a file starts the upload at once.
        uploadThumbnail.addChangeHandler(new ChangeHandler() {
            
            @Override
            public void onChange(ChangeEvent event) {
                uploadImage(null);
            }
        });
        // A multipart POST is needed for the browser to send the file contents.
        imageForm.setEncoding(FormPanel.ENCODING_MULTIPART);
        imageForm.setMethod(FormPanel.METHOD_POST);
        imageForm.setAction(GWT.getModuleBaseURL() + "uploadimage");
        imageForm.addSubmitHandler(new FormPanel.SubmitHandler() {
            // A submit with no file chosen is cancelled and the thumbnail is restored from
            // imageUrl, undoing the loading image; otherwise the current sizes are copied into the
            // form fields sent with it.
            public void onSubmit(FormPanel.SubmitEvent event) {
                // Some simple validation
                if (!"".equalsIgnoreCase(uploadThumbnail.getFilename())) {
                    
                    width.setText(imageWidth + "");
                    height.setText(imageHeight + "");
                } else {
                    setImageUrl(imageUrl);
                    event.cancel();
                }
            }
        });
        
        imageForm.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
            public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
                // When the form submission is successfully completed, this event is
                // fired. Assuming the service returned a response of type text/html,
                // we can get the result text
                // here (see the FormPanel documentation for further explanation).
                
                // first check if we had an error.
                String result = event.getResults();
                
                // The new URL is the text StringUtils.extract finds between <value> and </value>.
                // A null or empty URL, or a reply starting with error=, counts as failure: the
                // alert shows the reply minus its first error=, or a fixed text if there was no
                // reply.
                String imageUrl = result == null ? null : StringUtils.extract(result, "<value>", "</value>");
                if (imageUrl == null || imageUrl.length() == 0 || result.startsWith("error=")) {
                    // The local imageUrl shadows the field, so this restores the previously
                    // accepted URL over the loading image.
                    setImageUrl(UploadImageWidget.this.imageUrl);
                    Window.alert("Could not upload image, reason: "
                            + (result == null ? "could not store the image" : result.replaceFirst("error=", "")));
                    return;
                } else {
                    setImageUrl(imageUrl);
                    if (listener != null) listener.changeImageUrl(imageUrl);
                }
            }
        });
        setHorizontalOrientation(true);
    }
    
    public void setImageWidth(int width) {
        this.imageWidth = width;
        thumbnailImage.setWidth(width + "px");
    }
    
    public void setImageHeight(int height) {
        this.imageHeight = height;
        thumbnailImage.setHeight(height + "px");
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        thumbnailImage.setUrl(imageUrl == null ? "" : imageUrl);
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    @UiHandler("changeImage")
    void changeImage(ClickEvent event) {
        // Opens the browser file dialog by clicking the file input element directly.
        uploadThumbnail.getElement().<InputElement> cast().click();
    }
    
    /**
     * The change handler calls this with null.
     */
    void uploadImage(ClickEvent event) {
        thumbnailImage.setUrl("./img/loading.gif");
        imageForm.submit();
    }
    
    public void setHorizontalOrientation(boolean horizontal) {
    }
    
    public void setEditable(boolean editable) {
        changeImage.setVisible(editable);
    }
    
    public void addChangeListener(HasChangedListener changedListener) {
        listener = changedListener;
    }
    
    public void clearChangeListeners() {
        listener = null;
    }
    
    /**
     * Returns the thumbnail's rendered width, not the stored imageWidth sent with uploads.
     */
    public int getImageWidth() {
        return thumbnailImage.getWidth();
    }
    
    public int getImageHeight() {
        return thumbnailImage.getHeight();
    }
    
}
