package com.dalvalin.webapps.libraries.client.widget.measures;

import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;

/**
 * Represents a MeasureBox for weight. All the values are saved internally as grams and the supported formats to input are:
 * <ul> <li>gram</li>
 * <li>kilogram</li></ul>
 * The list of supported formats is defined in the getFormatsSupported() method.
 * To set the format use the method: setFormat(FORMAT format)
 */
public class WeightBox extends MeasureBox {

	/**
	 * Grams are the reference unit; 2500 g shows as 2.5 in the KGS format.
	 */
	@Override
	protected Double convertFromReferenceFormat(double value) {
		switch (format) {
			case GRS:
				return value;
			case KGS:
				return value / 1000;
			default:
				return null;
		}
	}

	/**
	 * Inverse direction: 2.5 typed in kg is stored as 2500 g. Any unlisted format gives null.
	 */
	@Override
	protected Double convertToReferenceFormat(double value) {
		switch (format) {
			case GRS:
				return value;
			case KGS:
				return value * 1000;
			default:
				return null;
		}
	}

	@Override
	protected String getButtonFormatText(FORMAT  format) {
		switch (format) {
			case GRS:
				return "g";
			case KGS:
				return "kg";
			default:
				return null;
		}
	}

	@Override
	protected String getMenuFormatText(FORMAT format) {
		switch (format) {
			case GRS:
				return "gram";
			case KGS:
				return "kilogram";
			default:
				return null;
		}
	}

	/**
	 * The first entry, grams, becomes the initial format in the MeasureBox constructor.
	 */
	@Override
	protected FORMAT[] getFormatsSupported() {
		return new FORMAT[]{FORMAT.GRS, FORMAT.KGS};
	}

}
