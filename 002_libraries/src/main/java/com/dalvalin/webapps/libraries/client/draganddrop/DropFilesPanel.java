package com.dalvalin.webapps.libraries.client.draganddrop;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.event.dom.client.DragEnterEvent;
import com.google.gwt.event.dom.client.DragEnterHandler;
import com.google.gwt.event.dom.client.DragLeaveEvent;
import com.google.gwt.event.dom.client.DragLeaveHandler;
import com.google.gwt.event.dom.client.DragOverEvent;
import com.google.gwt.event.dom.client.DragOverHandler;
import com.google.gwt.event.dom.client.DropEvent;
import com.google.gwt.event.dom.client.DropHandler;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;

public class DropFilesPanel extends SimplePanel {
	
	
	private FileUploadHandler fileUploadHandler = null;

	public DropFilesPanel() {
		// Without the File API the panel stays hidden and registers no handlers, so nothing can
		// ever reach handleFiles.
		if (!fileDragAndDropSupported()) {
			setVisible(false);
			return;
		}
		
		addDomHandler(new DragEnterHandler() {
			@Override
			public void onDragEnter(DragEnterEvent event) {
				highlight(true);
			}
		}, DragEnterEvent.getType());
		addDomHandler(new DragOverHandler() {
			@Override
			public void onDragOver(DragOverEvent event) {
			}
		}, DragOverEvent.getType());
		addDomHandler(new DragLeaveHandler() {
			@Override
			public void onDragLeave(DragLeaveEvent event) {
				highlight(false);
			}
		}, DragLeaveEvent.getType());
		addDomHandler(new DropHandler() {
			@Override
			public void onDrop(DropEvent event) {
				// Cancelling the default stops the browser from opening the dropped file itself,
				// and stopping propagation keeps enclosing drop targets from also handling it.
				event.preventDefault();
				event.stopPropagation();
				JavaScriptObject dataTransfer = event.getDataTransfer();
				// Drops without files, or with no handler set, are ignored, but the highlight is
				// cleared in every case.
				if (isFileTransfer(dataTransfer)) {
					if (fileUploadHandler != null)
						handleFiles(dataTransfer,fileUploadHandler);
				}
				highlight(false);
			}
		}, DropEvent.getType());
		
	}
	
	/**
	 * When the browser exposes no types list, the drop is assumed to carry files.
	 */
	private final native boolean isFileTransfer(JavaScriptObject dataTransfer) /*-{
		if (dataTransfer.types === undefined) 
			return true;
	    for(var i = 0; i < dataTransfer.types.length; i++) {
	      if (dataTransfer.types[i] == "Files")
	        return true;
	    }
	    return false;	
	}-*/;
	


	/**
	 * Each file whose name passes checkFileName is read asynchronously. The wrapping function
	 * captures the current file, so each callback reports its own name and not the last one in the
	 * loop. Only DATAURL and TEXT start a read, so BINARY never reaches handleFileContent.
	 */
	private final native void handleFiles(final JavaScriptObject dataTransfer, final FileUploadHandler uploadHandler) /*-{
	    var files = dataTransfer.files;
	    
	    for (var i = 0; i < files.length; i++) {
	    	var file = files[i];
			var test = uploadHandler.@com.dalvalin.webapps.libraries.client.draganddrop.FileUploadHandler::checkFileName(Ljava/lang/String;)(file.name);
		    if (test) 
		    {
		        var reader = new FileReader();
		        // define what to do when the file is read
				reader.onloadend = (function(theFile) {
					return function(e) {
						if (e.target.readyState == FileReader.DONE) { // DONE == 2
							uploadHandler.@com.dalvalin.webapps.libraries.client.draganddrop.FileUploadHandler::handleFileContent(Ljava/lang/String;Ljava/lang/String;)(theFile.name,e.target.result);
						}
					};
				})(file);

				var type = uploadHandler.@com.dalvalin.webapps.libraries.client.draganddrop.FileUploadHandler::specifyFileType()();
		        // read the file in the format requested by the handler
				if (type == @com.dalvalin.webapps.libraries.client.draganddrop.FileUploadHandler$TYPE::DATAURL) reader.readAsDataURL(file);
				if (type == @com.dalvalin.webapps.libraries.client.draganddrop.FileUploadHandler$TYPE::TEXT) reader.readAsText(file);
		    } 
	    }
	  }-*/;
	

	public void setFileUploadHandler(FileUploadHandler fileUploadHandler) {
		this.fileUploadHandler = fileUploadHandler;
	}

	/**
	 * All four File API objects must exist, or drag and drop is reported as unsupported.
	 */
	private static final native boolean fileDragAndDropSupported()/*-{
		return (window.File && window.FileReader && window.FileList && window.Blob) ? true : false;
	}-*/;
	
	public static boolean isSupported() {
		return fileDragAndDropSupported();
	}

	/**
	 * Returns the dropped file names in transfer order.
	 */
	private final native JsArrayString getFiles(JavaScriptObject dataTransfer) /*-{
	    var items = dataTransfer.files;
	    var result = [];
	    for(var i = 0; i < items.length; i++) {
	      var item = items[i];
	      result.push(item.name);
	    }
	    return result;
	}-*/;


	/**
	 * The child is cleared first, so the label appears at most once. Switching off leaves the
	 * panel empty.
	 */
	protected void highlight(boolean on) {
		clear();
		if (on) {
			getElement().getStyle().setBorderColor("#345");
			add(new Label("Drop files to start upload"));
		} else {
			getElement().getStyle().setBorderColor("transparent");
		}
	}



	/**
	 * In compiled script a JavaScript array already is a Java String[], so the same object is
	 * returned. Outside script mode the elements are copied one by one.
	 */
	public static String[] toArray(JsArrayString jsArray) {
		if (GWT.isScript()) {
			return reinterpretCast(jsArray);
		} else {
			int l = jsArray.length();
			String[] ret = new String[l];
			for (int i = 0; i < l; i++)
				ret[i] = jsArray.get(i);
			return ret;
		}
	}

	private static native String[] reinterpretCast(JsArrayString jsArray)/*-{
	return jsArray;
}-*/;

}
