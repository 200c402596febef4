/*
 * Test helper that builds a CollapsiblePanel from a UiBinder template, so tests can reach the
 * panel and its side label through public fields.
 */
package com.dalvalin.webapps.libraries.client;

import com.dalvalin.webapps.libraries.client.widget.CollapsiblePanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Label;

/** A caller's template outside the widget package, filling a CollapsiblePanel through its east child. */
public class CollapsiblePanelTemplate {

	interface CollapsiblePanelTemplateUiBinder extends UiBinder<CollapsiblePanel, CollapsiblePanelTemplate> {
	}

	@UiField
	public CollapsiblePanel collapsible;
	@UiField
	public Label side;

	public CollapsiblePanelTemplate() {
		// Both @UiField fields are filled by this call, so they stay null until the constructor
		// has run.
		GWT.<CollapsiblePanelTemplateUiBinder>create(CollapsiblePanelTemplateUiBinder.class).createAndBindUi(this);
	}
}
