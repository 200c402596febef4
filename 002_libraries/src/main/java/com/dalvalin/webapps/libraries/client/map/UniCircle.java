/*
 * Operations on a circle overlay, as returned by MapPanel.addCircle and addEditableCircle: click
 * handling, visibility, editing, styling, stacking order, and changes to centre and radius, plus
 * reading back its centre, bounds and area.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface UniCircle {
	void addClickHandler(ClickHandler clickHandler);

	void setVisible(boolean visible);

	void setEditable(boolean editable);

	void setHighlighted(boolean highlighted);

	void setOnTop();

	void sendToBack();

	void setTooltip(String tooltip);

	void setStrokeStyle(String strokeColor, float weight, int opacity);

	void setFillColor(String fillColor);

	void setFillOpacity(double fillOpacity);

	void setCenter(EOLatLng center);

	void setRadius(double radius);
	EOLatLng getCenter();

	EOBounds getEOBounds();
	double getArea();
}
