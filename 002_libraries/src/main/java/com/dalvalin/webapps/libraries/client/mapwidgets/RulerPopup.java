/*
 * Shows ruler measurements in a draggable popup that does not auto-hide. Given a path of points,
 * it lists each consecutive segment's length in a grid and the total below it, switching to
 * kilometres above 10 km. The popup is built by UiBinder during field initialisation and
 * configured in the constructor. Its close control hides the popup and then notifies the optional
 * Presenter.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.map.implementation.MapPanel;
import com.dalvalin.webapps.libraries.client.widget.BasePopup;
import com.dalvalin.webapps.libraries.client.widget.style.StyleResources;
import com.dalvalin.webapps.libraries.client.widget.util.Util;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

public class RulerPopup   {
	private StyleResources styleResources = StyleResources.INSTANCE;
	private static RulerPopupUiBinder uiBinder = GWT.create(RulerPopupUiBinder.class);

    interface RulerPopupUiBinder extends UiBinder<BasePopup, RulerPopup> {
    }
	/**
	 * Field initialisers run before the constructor body, so the popup and the UiFields are bound
	 * by the time the constructor configures them.
	 */
	private BasePopup popup = uiBinder.createAndBindUi(this);

    /**
     * CSS classes applied to the segment grid's label and value columns.
     */
    public interface Style extends CssResource {
		String firstColumn();

		String secondColumn();
	}
	
    @UiField Style style; 


	@UiField
	Label totalLength;
	
	@UiField
	Grid segmentsLength;
	/**
	 * Optional; when null, closing only hides the popup.
	 */
	private Presenter presenter;
	
	public RulerPopup() {
		popup.setTitleText("Ruler measurements");
		popup.setTitleImage(styleResources.ruler());
		popup.setDraggingEnabled(true);
		popup.setAutoHideEnabled(false);
		popup.setGlassEnabled(false);
		// The popup's close action is routed through close(), so the popup is hidden before the
		// presenter is told.
		popup.setPresenter(new BasePopup.Presenter() {
			@Override
			public void handleClose() {
				close();
			}
		});
	}
	
	/**
	 * Requires at least one point: with none, both resize(-1, 2) and points[0] fail. One point
	 * gives an empty grid and a total of 0.
	 */
	public void displayMeasures(EOLatLng[] points) {
		segmentsLength.clear();
		segmentsLength.resize(points.length-1, 2); // there will be always one less segment than points
		
		EOLatLng firstPoint= points[0];
		double totalDistance= 0;
		for (int index=1; index<points.length; index++) {
			EOLatLng secondPoint= points[index];
		
			segmentsLength.setText(index-1, 0, "Segment " + (index-1) + ": ");
			// Each segment is measured as its own two-point path and the lengths are summed; for
			// example, 3 points give 2 rows.
			double distance= MapPanel.getPathLength(new EOLatLng[]{firstPoint, secondPoint});
			totalDistance+= distance;
			// Kilometres are chosen only when the distance exceeds 10000; for example, 12500 is
			// shown in kilometres and exactly 10000 in metres.
			segmentsLength.setText(index-1, 1, Utils.formatDistance(distance, (distance/1000) > 10 ? Utils.FORMAT.KILOMETERS : Utils.FORMAT.METERS));
			
			segmentsLength.getCellFormatter().setStyleName(index-1, 0, style.firstColumn());
			segmentsLength.getCellFormatter().setStyleName(index-1, 1, style.secondColumn());
			
			// Slides the window so the next segment starts where this one ended.
			firstPoint= secondPoint;
		}
		
		totalLength.setText("Total length: " + Utils.formatDistance(totalDistance, (totalDistance/1000) > 10 ? Utils.FORMAT.KILOMETERS : Utils.FORMAT.METERS));
		popup.updateDimensions();
	}
	
	
	public void show() {
		popup.scrollPopup(true);
	}

	public void showAt(Widget widget, Util.TYPE type) {
		popup.showAt(widget, type);
	}

	public void hide() {
		popup.hide();
	}
	
   
    public interface Presenter {
        void handleClose();
    }


	public void setPresenter(Presenter presenter) {
		this.presenter= presenter;
	}
	
	/**
	 * Hides first, then notifies the presenter if one is set.
	 */
	private void close() {
		hide();
		if (presenter!=null)
			presenter.handleClose();
	}
}
