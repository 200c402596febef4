/*
 * Clickable palette that renders a fixed list of colors as a table of swatches and fires a
 * SelectionEvent with the clicked color. The markup is built once as an HTML string and set on a
 * span. One ONCLICK sink on that span catches clicks on every swatch, and onBrowserEvent reads the
 * color back from the swatch's style and normalizes it before firing.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

public class ColorArray extends Widget implements HasSelectionHandlers<String> {
	
	public ColorArray() {
		
		ClientFactory.getStyleResources().style().ensureInjected();			 

		StringBuilder html = new StringBuilder("<table><tbody>");

		String[] colors = {"#ffffff", "#CCCCCC", "#C0C0C0", "#999999", "#666666", "#333333", "#000000",
					"#ffCCCC", "#ff6666", "#ff0000", "#CC0000", "#990000", "#660000", "#330000", 
					"#ffCC99", "#ff9966", "#ff9900", "#ff6600", "#CC6600", "#993300", "#663300",
					"#ffff99", "#ffff66", "#ffCC66", "#ffCC33", "#CC9933", "#996633", "#663333",
					"#ffffCC", "#ffff33", "#ffff00", "#ffCC00", "#999900", "#666600", "#333300",
					"#99ff99", "#66ff99", "#33ff33", "#33CC00", "#009900", "#006600", "#003300",
					"#99ffff", "#33ffff", "#66CCCC", "#00CCCC", "#339999", "#336666", "#003333",
					"#CCffff", "#66ffff", "#33CCff", "#3366ff", "#3333ff", "#000099", "#000066",
					"#CCCCff", "#9999ff", "#6666CC", "#6633ff", "#6600CC", "#333399", "#330099",
					"#ffCCff", "#ff99ff", "#CC66CC", "#CC33CC", "#993399", "#663366", "#330033"
				};

		// The 70 colors in rows of 7 give 10 rows; because of integer division, a list length not
		// divisible by 7 would drop the leftover colors.
		for (int i=0; i<colors.length / 7; i++) {
			
			html.append("<tr>");
			
			for (int j=0; j<7; j++) {
				
				String color = colors[i * 7 + j];
				html.append("<td><div style='background-color:").append(color).append("'></div></td>");
			}
			
			html.append("</tr>");
		}

		html.append("</tbody></table>");
		
		Element element = DOM.createSpan();
		element.addClassName("ei-colorPicker");
		element.setInnerHTML(html.toString());
		
		setElement(element);
		sinkEvents(Event.ONCLICK);
	}
	
	@Override
	public void onBrowserEvent(Event event) {
		super.onBrowserEvent(event);
		
		if (event.getTypeInt() == Event.ONCLICK) {
			
			Element target = event.getEventTarget().cast();
			
			// Only the inner div carries the color, so clicks on table cells or the table itself
			// are ignored.
			if (target.getTagName().equals("DIV")) {
				
				String color = target.getStyle().getProperty("backgroundColor");
				
				// Browsers may report the style as rgb(...) or as a hex string. For "rgb(255, 0,
				// 0)" the prefix, ")" and spaces are stripped to "255,0,0", which is split and
				// passed to Utils.rgb2hex. For "#ff0000" only the "#" is removed, giving "ff0000".
				// Any other form is fired unchanged.
				if(color.indexOf("rgb(") == 0){
					color = color.replace("rgb(", "");
					color = color.replace(")", "");
					color = color.replace(" ", "");
					String[] colorArray = color.split(",");
					color = Utils.rgb2hex(Integer.parseInt(colorArray[0]), Integer.parseInt(colorArray[1]), Integer.parseInt(colorArray[2]));
				}else
					if(color.indexOf("#") == 0){
						color = color.replace("#", "");
				}
				SelectionEvent.fire(this, color); 
			}
		}
	}
	
	@Override
	public HandlerRegistration addSelectionHandler(SelectionHandler<String> handler) {
		return addHandler(handler, SelectionEvent.getType());
	}
}
