/*
 * Toolbar and text area live together in one FlowPanel, the toolbar above. Every tool button
 * shares one click handler, which finds the clicked tool by its position in the toolbar and
 * applies the matching RichTextArea formatter command. The editor keeps the HTML seen at the last
 * setValue or blur in the value field, and on each blur compares it with the area's HTML, firing a
 * ValueChangeEvent only when the two differ.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RichTextArea;
import com.google.gwt.user.client.ui.Widget;

/**
 * HTML editor: a RichTextArea under a toolbar of the formats the HTML sanitizer keeps (bold, italic, lists).
 * The toolbar icons are the 20 pixel squares of the richTextToolbar strip, in the order of TOOLS.
 * The value changes when the area loses focus with a new content.
 */
public class RichTextEditor extends Composite implements HasValueChangeHandlers<String> {

	/**
	 * Width and height in pixels of one icon; icon i starts i * ICON_SIZE pixels to the right of
	 * the strip's left edge.
	 */
	private static final int ICON_SIZE = 20;
	private static final String[] TOOLS = {"Bold", "Italic", "Numbered list", "Bullet list", "Remove formatting"};

	private final RichTextArea area = new RichTextArea();
	private final FlowPanel toolbar = new FlowPanel();
	private String value;

	public RichTextEditor(boolean showToolbar) {
		ImageResource icons = ClientFactory.getStyleResources().richTextToolbar();
		ClickHandler toolHandler = new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				RichTextArea.Formatter formatter = area.getFormatter();
				// The toolbar holds only the tool buttons, added in TOOLS order, so a button's
				// widget index equals its index in TOOLS; keep the switch cases in that same
				// order.
				switch (toolbar.getWidgetIndex((Widget) event.getSource())) {
				case 0: formatter.toggleBold(); break;
				case 1: formatter.toggleItalic(); break;
				case 2: formatter.insertOrderedList(); break;
				case 3: formatter.insertUnorderedList(); break;
				case 4: formatter.removeFormat(); break;
				}
				// Focus goes back to the area, so the user can keep typing in the format just
				// applied.
				area.setFocus(true);
			}
		};
		for (int i = 0; i < TOOLS.length; i++) {
			// Each icon is clipped out of the one strip image; for the third tool, "Numbered
			// list", the clip starts at icons.getLeft() + 40.
			PushButton tool = new PushButton(new Image(icons.getSafeUri(), icons.getLeft() + i * ICON_SIZE, icons.getTop(),
					ICON_SIZE, ICON_SIZE), toolHandler);
			tool.setTitle(TOOLS[i]);
			toolbar.add(tool);
		}
		// A hidden toolbar is still built, so it can be shown later with no other change.
		toolbar.setVisible(showToolbar);

		area.setWidth("100%");
		area.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				String oldValue = value;
				// The field is updated before firing, so handlers that read the editor state see
				// the new HTML as the current value.
				value = area.getHTML();
				ValueChangeEvent.fireIfNotEqual(RichTextEditor.this, oldValue, value);
			}
		});

		FlowPanel panel = new FlowPanel();
		panel.add(toolbar);
		panel.add(area);
		initWidget(panel);
	}

	public void setValue(String value) {
		area.setHTML(value);
		// The area's HTML is read back rather than the argument being stored, so a blur without
		// edits compares the area with its own output and fires nothing.
		this.value = area.getHTML();
	}

	public String getValue() {
		// Reads the area live, so it can differ from the value field while the area still has
		// focus.
		return area.getHTML();
	}

	@Override
	public HandlerRegistration addValueChangeHandler(ValueChangeHandler<String> handler) {
		return addHandler(handler, ValueChangeEvent.getType());
	}
}
