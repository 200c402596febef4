package com.dalvalin.webapps.libraries.client.widget.measures;

import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;

import java.util.HashMap;

/**
 * Represents a MeasureBox for speed. All the values are saved internally as meter per second and the supported formats to input are:
 * <ul><li>meter per second</li>
 * <li>kilometer per second</li>
 * <li>kilometer per hour</li> </ul>
 * The list of supported formats is defined in the getFormatsSupported() method.
 * To set the format use the method: setFormat(FORMAT format)
 */
public class DurationBox extends MeasureBox {

	/**
	 * Converts a stored meters-per-second value into the selected format; for example 10 m/s shows
	 * as 36 km/h or 0.01 km/s.
	 */
	@Override
	protected Double convertFromReferenceFormat(double value) {
		switch(format){
		case MPERS: return value; 
		case KMPERS: return value / 1000;
		case KMPH: return value * 3.6;
		default: return null;
		}
	}

	/**
	 * Inverse of convertFromReferenceFormat, so 36 typed in km/h is stored as 10 m/s.
	 */
	@Override
	protected Double convertToReferenceFormat(double value) {
		switch(format){
		case MPERS: return value; 
		case KMPERS: return value * 1000;
		case KMPH: return value / 3.6;
		default: return null;
		}
	}

	@Override
	protected String getButtonFormatText(FORMAT  format) {
		switch(format){
		case MPERS:return "m/s";
		case KMPERS:return "km/s";
		case KMPH: return "km/h";
		default: return null;
		}
	}

	@Override
	protected String getMenuFormatText(FORMAT format) {
		return valuesMap.get(format);
	}

	@Override
	protected FORMAT[] getFormatsSupported() {
		return new FORMAT[]{FORMAT.MPERS, FORMAT.KMPERS, FORMAT.KMPH};
	}

	/**
	 * Static map shared by all instances; a format missing from it gives a null menu label.
	 */
	public static HashMap<FORMAT, String> valuesMap = new HashMap<FORMAT, String>(){{
		put(FORMAT.MPERS, "meter per second");
		put(FORMAT.KMPERS, "kilometer per second");
		put(FORMAT.KMPH, "kilometer per hour");
	}};

}
