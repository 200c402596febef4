/*
 * Callback contract: filter dropped files by name, choose read format, receive each file's
 * content.
 */
package com.dalvalin.webapps.libraries.client.draganddrop;

public interface FileUploadHandler {
	public enum TYPE {TEXT, BINARY, DATAURL};
    public boolean checkFileName(String filename);
    public void handleFileContent(String filename, String content);
	public TYPE specifyFileType();
  }
