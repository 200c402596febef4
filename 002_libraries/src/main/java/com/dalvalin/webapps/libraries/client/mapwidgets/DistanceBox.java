/*
 * MeasureBox for distances, with metres as the reference unit and metres and kilometres as the
 * offered formats. The two converters map between the reference value and the box's current
 * format, and the text methods give the labels for the button and the menu.
 */
package com.dalvalin.webapps.libraries.client.mapwidgets;

import com.dalvalin.webapps.libraries.client.widget.measures.MeasureBox;
import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;

/**
 * Represents a MeasureBox for distance. All the values are saved internally as meters and the supported formats to input are:
 * <ul> <li>meter</li>
 * <li>kilometer</li></ul>
 */
public class DistanceBox extends MeasureBox {

	@Override
	protected Double convertFromReferenceFormat(double value) {
		switch (format) {
			case METERS:
				return value;
			case KILOMETERS:
				// Metres to kilometres: 2500 becomes 2500 / 1000 = 2.5, and
				// convertToReferenceFormat turns it back.
				return value / 1000;
			// Any other format yields null, as it does in the text methods; getFormatsSupported
			// offers only these two.
			default:
				return null;
		}
	}

	@Override
	protected Double convertToReferenceFormat(double value) {
		switch (format) {
			case METERS:
				return value;
			case KILOMETERS:
				return value * 1000;
			default:
				return null;
		}
	}

	@Override
	protected String getButtonFormatText(FORMAT format) {
		switch (format) {
			case METERS:
				return "m";
			case KILOMETERS:
				return "km";
			default:
				return null;
		}
	}

	@Override
	protected String getMenuFormatText(FORMAT format) {
		switch (format) {
			case METERS:
				return "meter";
			case KILOMETERS:
				return "kilometer";
			default:
				return null;
		}
	}

	@Override
	protected FORMAT[] getFormatsSupported() {
		return new FORMAT[]{FORMAT.METERS, FORMAT.KILOMETERS};
	}

}
