/*
 * GWT tests of the upload widgets and the drag-and-drop panel that send no request. answer fires a
 * SubmitCompleteEvent carrying the text a server would return, and the tests check how each widget
 * reads <value> and <error> answers. The drop test dispatches raw HTML events with a dataTransfer
 * object built in script. It swaps window.FileReader for the duration, so each read finishes at
 * once with a predictable result, and Handler records each file it gets as name=content.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.dalvalin.webapps.libraries.client.draganddrop.DropFilesPanel;
import com.dalvalin.webapps.libraries.client.draganddrop.FileUploadHandler;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class UploadsTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.dalvalin.webapps.libraries.Libraries";
	}

	private static void answer(FormPanel form, String results) {
		// SubmitCompleteEvent's constructor is protected, hence the empty anonymous subclass.
		form.fireEvent(new FormPanel.SubmitCompleteEvent(results) {
		});
	}

	private static void click(Widget widget) {
		widget.getElement().dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	public void testDocumentUploadShowsTheUploadedDocument() {
		final List<String> changes = new ArrayList<String>();
		// Each round uses a new widget; the second name checks that a later upload lands in its
		// own form and reaches the same presenter.
		for (String name : new String[] {"report.pdf", "notes.doc"}) {
			DocumentUploadWidget widget = new DocumentUploadWidget();
			widget.setPresenter(changes::add);
			widget.setDocumentUrl(null);
			RootPanel.get().add(widget);
			assertEquals("Not set", widget.documentName.getText());

			click(widget.change);
			FormPanel form = null;
			NodeList<Element> forms = Document.get().getElementsByTagName("form");
			for (int i = 0; i < forms.getLength(); i++) {
				// The upload form is recognized by its file input named file, and
				// DOM.getEventListener gives back the FormPanel widget bound to that element.
				if (forms.getItem(i).getInnerHTML().contains("name=\"file\"")) {
					form = (FormPanel) DOM.getEventListener(forms.getItem(i));
				}
			}
			assertTrue(form.getAction().endsWith("/uploaddocument"));
			answer(form, "<value>/example/uploads/12-" + name + "</value>");
			// After an answer the form leaves the page, so the next round's search finds only its
			// own form.
			assertFalse(form.isAttached());
			// The shown name is the last path segment of the answered URL, e.g. 12-report.pdf from
			// /example/uploads/12-report.pdf, while the link keeps the full URL.
			assertEquals("12-" + name, widget.documentName.getText());
			assertTrue(widget.documentName.getAnchor().getHref().endsWith("/example/uploads/12-" + name));
		}
		assertEquals("[/example/uploads/12-report.pdf, /example/uploads/12-notes.doc]", changes.toString());
	}

	public void testUploadAnswerGivesTheValueOrTheError() {
		FileUploadPopup popup = new FileUploadPopup("upload");
		final List<String> answers = new ArrayList<String>();
		popup.setPresenter(new FileUploadPopup.Presenter() {
			public void fileUploaded(String result) {
				answers.add("value " + result);
			}

			public void errorUploading(String errorMessage) {
				answers.add("error " + errorMessage);
			}
		});
		assertFalse(popup.upload.isEnabled());
		answer(popup.formPanel, "<value>/u/a.pdf</value>");
		answer(popup.formPanel, "<error>No file was sent</error>");
		// A null answer also ends in errorUploading; "error " + null prints as "error null".
		answer(popup.formPanel, null);
		assertEquals("[value /u/a.pdf, error No file was sent, error null]", answers.toString());
	}

	public void testUploadImageShowsTheImageAtItsSizeAndKeepsItOnError() {
		UploadImageWidget widget = new UploadImageWidget();
		final List<String> changes = new ArrayList<String>();
		widget.addChangeListener(changes::add);
		widget.setImageWidth(80);
		widget.setImageHeight(60);
		RootPanel.get().add(widget);
		assertTrue(widget.imageForm.getAction().endsWith("/uploadimage"));

		answer(widget.imageForm, "<value>/u/p.png</value>");
		// The error after a successful upload keeps the image URL and fires no second change, so
		// only one change is recorded.
		answer(widget.imageForm, "<error>No file was sent</error>");
		assertEquals("/u/p.png", widget.getImageUrl());
		assertTrue(widget.thumbnailImage.getUrl().endsWith("/u/p.png"));
		assertEquals("80px", widget.thumbnailImage.getElement().getStyle().getWidth());
		assertEquals("60px", widget.thumbnailImage.getElement().getStyle().getHeight());
		assertEquals("[/u/p.png]", changes.toString());
	}

	public void testDropFilesReadsThemAsTextOrDataUrl() {
		DropFilesPanel panel = new DropFilesPanel();
		RootPanel.get().add(panel);
		List<String> read = new ArrayList<String>();
		panel.setFileUploadHandler(new Handler(FileUploadHandler.TYPE.TEXT, read));
		fire(panel.getElement(), "dragenter", null);
		assertEquals("Drop files to start upload", panel.getElement().getInnerText());
		// fire returns dispatchEvent's result, so false means the panel's dragover handler
		// prevented the default action, which a browser requires before it accepts a drop.
		assertFalse("dragover must allow the drop", fire(panel.getElement(), "dragover", null));
		// HtmlUnit's FileReader cannot read files made by script: a stand-in answers with the file name
		JavaScriptObject fileReader = replaceFileReader(null);
		try {
			// Each drop offers notes.txt and skip.bin, and checkFileName keeps only notes.txt;
			// this TEXT drop reads "text of notes.txt", and the DATAURL one below reads
			// "data:notes.txt".
			fire(panel.getElement(), "drop", transfer("Files"));
			panel.setFileUploadHandler(new Handler(FileUploadHandler.TYPE.DATAURL, read));
			fire(panel.getElement(), "drop", transfer("Files"));
			// A drop whose types list holds text/plain instead of Files adds nothing to read.
			fire(panel.getElement(), "drop", transfer("text/plain"));
		} finally {
			replaceFileReader(fileReader);
		}
		// The prompt shown on dragenter is gone once the drops are done.
		assertEquals("", panel.getElement().getInnerText());
		assertEquals("[notes.txt=text of notes.txt, notes.txt=data:notes.txt]", read.toString());
	}

	/**
	 * Accepts only names ending in .txt, asks for the read type given at construction, and appends
	 * each content it is handed to the shared list.
	 */
	private static class Handler implements FileUploadHandler {
		private final TYPE type;
		private final List<String> read;

		Handler(TYPE type, List<String> read) {
			this.type = type;
			this.read = read;
		}

		public boolean checkFileName(String filename) {
			return filename.endsWith(".txt");
		}

		public void handleFileContent(String filename, String content) {
			read.add(filename + "=" + content);
		}

		public TYPE specifyFileType() {
			return type;
		}
	}

	/** puts back the given FileReader, or a stand-in if null; @return the one replaced */
	private static native JavaScriptObject replaceFileReader(JavaScriptObject fileReader) /*-{
		var replaced = window.FileReader;
		window.FileReader = fileReader || function() {
			var reader = this;
			function read(prefix) {
				return function(file) {
					reader.readyState = 2;
					reader.result = prefix + file.name;
					reader.onloadend({target: reader});
				};
			}
			reader.readAsText = read("text of ");
			reader.readAsDataURL = read("data:");
		};
		window.FileReader.DONE = 2;
		return replaced;
	}-*/;

	/**
	 * Every transfer offers the same two files under the given type: one that passes the .txt
	 * check and one that does not.
	 */
	private static native JavaScriptObject transfer(String type) /*-{
		return {types: [type], files: [{name: "notes.txt"}, {name: "skip.bin"}]};
	}-*/;

	/** @return true unless a handler prevented the default action */
	private static native boolean fire(Element target, String type, JavaScriptObject dataTransfer) /*-{
		var event = $doc.createEvent("HTMLEvents");
		event.initEvent(type, true, true);
		event.dataTransfer = dataTransfer;
		return target.dispatchEvent(event);
	}-*/;
}
