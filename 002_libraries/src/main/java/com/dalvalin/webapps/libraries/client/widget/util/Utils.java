/*
 * Static client helpers in four groups: a feature check on DOM elements, stylesheet injection,
 * colour conversion between hex, RGB and hue/saturation/brightness, and number formatting with
 * units chosen by FORMAT.
 */
package com.dalvalin.webapps.libraries.client.widget.util;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.LinkElement;
import com.google.gwt.i18n.client.NumberFormat;

public class Utils {

	public enum FORMAT {
		DEG, RAD, MIN, METERS, KILOMETERS, MPERS, KMPERS, KMPH, GRS, KGS
	}

	public enum SELECTION_STATE {
		SELECTED, UNSELECTED, PARTIALLY_SELECTED
	}

	/**
	 * JavaScript "in" operator, true when the element or its prototype chain has a property of
	 * that name.
	 */
	public static native boolean isSupported(Element element, String attribute) /*-{
		return attribute in element;
	}-*/;

	public static void injectCss(String url) {
		// The link goes at the end of head, so its rules come after any stylesheet already there.
		LinkElement link = Document.get().createLinkElement();
		link.setRel("stylesheet");
		link.setType("text/css");
		link.setHref(url);
		Document.get().getHead().appendChild(link);
	}

	/** @return the colour as "rrggbb" */
	public static String rgb2hex(int r, int g, int b) {
		// The 1 << 24 bit forces seven hex digits, and dropping the first keeps leading zeros:
		// rgb(0, 10, 255) gives "1000aff", then "000aff". Each component must be in 0-255.
		return Integer.toHexString(1 << 24 | r << 16 | g << 8 | b).substring(1);
	}

	/** @param hex the colour as "rrggbb" or "rgb" */
	public static int[] getRGB(String hex) {
		if (hex.length() == 3) {
			// Short form doubles each digit, so "f0a" becomes "ff00aa".
			hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
		}
		int value = Integer.parseInt(hex, 16);
		// Bits 16-23 give red, 8-15 green and 0-7 blue.
		return new int[] { value >> 16 & 255, value >> 8 & 255, value & 255 };
	}

	/**
	 * @return {hue 0-359, saturation 0-100, lightness 0-100}, the lightness being the brightness of the colour (0 black,
	 *         100 the pure hue or white), as {@link #hsl2hex(int, int, int)} takes it
	 */
	public static int[] rgb2hsl(int[] rgb) {
		// The largest component is the brightness, and delta is the spread of the components,
		// giving the saturation.
		int max = Math.max(rgb[0], Math.max(rgb[1], rgb[2]));
		double delta = max - Math.min(rgb[0], Math.min(rgb[1], rgb[2]));
		double hue = 0;
		if (delta > 0) {
			if (max == rgb[0]) {
				// The hue is measured in sixths of the circle from whichever component is largest;
				// pure red gives 0, green 2 and blue 4, times 60 degrees.
				hue = (rgb[1] - rgb[2]) / delta;
			} else if (max == rgb[1]) {
				hue = (rgb[2] - rgb[0]) / delta + 2;
			} else {
				hue = (rgb[0] - rgb[1]) / delta + 4;
			}
		}
		int h = (int) Math.round(hue * 60);
		// A negative hue wraps around, so -60 becomes 300. Pure red (255, 0, 0) gives {0, 100,
		// 100}, and black gives saturation 0 because max is 0.
		return new int[] { (h + 360) % 360, max == 0 ? 0 : (int) Math.round(delta * 100 / max), (int) Math.round(max * 100 / 255.0) };
	}

	/** @return "rrggbb" of the hue h (degrees), saturation s and lightness l (0-100, see {@link #rgb2hsl(int[])}) */
	public static String hsl2hex(int h, int s, int l) {
		double value = l / 100.0;
		// Chroma is brightness times saturation; the smallest component is value - chroma, added
		// back at the end as m.
		double chroma = value * s / 100.0;
		double sector = h / 60.0;
		double x = chroma * (1 - Math.abs(sector % 2 - 1));
		double[] rgb;
		// The sector is the 60 degree slice of the hue. h 120, s 100, l 100 gives sector 2 with x
		// = 0, so {0, 1, 0} and "00ff00". h 360 gives sector 6, which wraps to case 0, the same as
		// red.
		switch ((int) sector % 6) {
		case 0: rgb = new double[] { chroma, x, 0 }; break;
		case 1: rgb = new double[] { x, chroma, 0 }; break;
		case 2: rgb = new double[] { 0, chroma, x }; break;
		case 3: rgb = new double[] { 0, x, chroma }; break;
		case 4: rgb = new double[] { x, 0, chroma }; break;
		default: rgb = new double[] { chroma, 0, x };
		}
		double m = value - chroma;
		return rgb2hex(toByte(rgb[0] + m), toByte(rgb[1] + m), toByte(rgb[2] + m));
	}

	private static int toByte(double fraction) {
		return (int) Math.round(fraction * 255);
	}

	public static String invertColor(String hex) {
		int[] rgb = getRGB(hex);
		return rgb2hex(255 - rgb[0], 255 - rgb[1], 255 - rgb[2]);
	}

	public static String formatDistance(double meters, FORMAT format) {
		// Any format other than KILOMETERS shows plain meters.
		return format == FORMAT.KILOMETERS ? formatValue(meters / 1000, "km") : formatValue(meters, "m");
	}

	public static String formatSpeed(double metersPerSecond, FORMAT format) {
		switch (format) {
		case KMPERS: return formatValue(metersPerSecond / 1000, "km/s");
		// One m/s is 3.6 km/h, so 10 m/s shows as "36 km/h".
		case KMPH: return formatValue(metersPerSecond * 3.6, "km/h");
		default: return formatValue(metersPerSecond, "m/s");
		}
	}

	public static String formatWeight(double grams, FORMAT format) {
		return format == FORMAT.KGS ? formatValue(grams / 1000, "kg") : formatValue(grams, "g");
	}

	private static String formatValue(double value, String unit) {
		// Grouping separators and at most two decimals, so 1234.567 becomes "1,234.57" followed by
		// the unit; the separators follow the GWT locale.
		return NumberFormat.getFormat("#,##0.##").format(value) + " " + unit;
	}
}
