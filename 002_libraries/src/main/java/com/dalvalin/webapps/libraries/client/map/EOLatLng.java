/*
 * Represents a geographic point as latitude and longitude in degrees, stored in two persisted
 * columns, and supplies the conversions around it. Text comes in through parse, parseString,
 * parseWKT, parseGeoJSON and the per-value parseValueLat/parseValueLng, which share parseMinutes.
 * Text goes out through displayValue, toWKT, toGeoJSON and formatCoordinatesPolygonString.
 * Geometry helpers compute great-circle distance, wrap longitude, and test segments and polylines
 * for crossings with a planar orientation test. Instances are mutable through setters, normalize
 * and parseString, while shift and duplicate return new instances.
 */
package com.dalvalin.webapps.libraries.client.map;

import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.ListUtil;
import com.dalvalin.webapps.libraries.client.widget.util.StringUtils;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class EOLatLng implements Serializable {

	/**
	 * Serial Version ID.
	 */
	private static final long serialVersionUID = 5757445306505923772L;
	
	/**
	 * The radius of the earth in meters at the equator.
	 */
	public static final double EARTH_RADIUS = 6378800;
	
	/**
	 * Package-private, so MapPanel in this package reads lat and lng directly; both default to 0,
	 * so a no-argument instance is the point 0, 0.
	 */
	@Column (name = "lat")
	double lat = 0;
	
	@Column (name = "lng")
	double lng = 0;
	
	public EOLatLng () {
		
	}
	
	public EOLatLng (double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
	
	/**
	 * Calculates the distance between current instance and the given
	 * <code>EOLatLng</code> object.
	 * 
	 * @param eoLatLng		an object that represent a geographic coordinate
	 * @return distance of between those two objects in meters.
	 */
	public double distanceFrom(EOLatLng eoLatLng) {

		// Haversine formula: after converting degrees to radians, a = sin²(Δlat/2) + cos lat1 ·
		// cos lat2 · sin²(Δlng/2) and the central angle is b = 2·asin(√a). Example: two equator
		// points 1° of longitude apart give a ≈ 7.615e-5, b ≈ 0.0174533 rad, about 111,331 m.
		double lng1 = eoLatLng.getLng() / 180 * Math.PI;
		double lat1 = eoLatLng.getLat() / 180 * Math.PI;
		double lng2 = (this.lng) / 180 * Math.PI;
		double lat2 = (this.lat) / 180 * Math.PI;

		double sdlat = Math.sin((lat1 - lat2) / 2);
		sdlat = sdlat * sdlat;
		double sdlng = Math.sin((lng1 - lng2) / 2);
		sdlng = sdlng * sdlng;
		double a = sdlat + Math.cos(lat1) * Math.cos(lat2) * sdlng;
		double b = 2 * Math.asin(Math.sqrt(a));

		return b * EOLatLng.EARTH_RADIUS;
	}

	@Override
	public String toString() {
		// Prints longitude before latitude, each to four decimals, which is the reverse of the
		// order parseString reads.
		return NumberFormat.getFormat("0.0000").format(lng) + ", " + NumberFormat.getFormat("0.0000").format(lat);
	}
	
	/**
	 * Adds the offsets in degrees and returns a new point, leaving this one unchanged; the result
	 * is neither wrapped nor range-checked.
	 */
	public EOLatLng shift (double shiftLat, double shiftLng) {
		return new EOLatLng(lat + shiftLat, lng + shiftLng);
	}	
	
	/**
	 * Wraps only longitude, by whole turns of 360, and leaves latitude untouched. Example: 190
	 * gives floor(370/360) = 1 turn, so 190 - 360 = -170; -540 gives 2 turns, so -540 + 720 = 180.
	 */
	public void normalize () {

		double absLng = Math.abs(this.lng);
		if (absLng > 180.0) {
			this.lng += (this.lng > 0.0 ? -1 : 1) * (Math.floor((absLng + 180.0) / 360.0) * 360);
		}
		
	}
	
    /**
     * Returns a EOLatLng Array instance from a string representing the coordinates
     * 
     * @param coordinatesString	in the form:
     * 		<code>lat0, lng0; lat1, lng1; ...</code>
     * @return <code>EOLatLng[]</code>
     */
	public static EOLatLng[] parse (String coordinatesString) throws NumberFormatException {
		
		// Each ';'-separated piece must be exactly 'lat,lng'. String.split drops trailing empty
		// pieces, so a final ';' adds no point, but an empty piece in the middle, or an empty
		// input, makes parseString throw.
		String[] latLngString = coordinatesString.split(";");
		int length = latLngString.length;
		EOLatLng[] coordinates = new EOLatLng[length];
		for (int index = 0; index < length; index++) {
			coordinates[index] = new EOLatLng();
			coordinates[index].parseString(latLngString[index]);
		}

		return coordinates;
	}
	
	/**
	 * parse String coordinates
	 * @param coordinatesString		String in format "latitude, longitude"
	 * @throws NumberFormatException
	 */
	public void parseString(String coordinatesString) throws NumberFormatException {
		// Needs exactly two comma-separated parts, otherwise it throws NumberFormatException; if
		// only the longitude part fails to parse, lat has already been overwritten.
		String[] coordinates = coordinatesString.split(",");
		if (coordinates.length == 2) {
			lat = Double.parseDouble(coordinates[0]);
			lng = Double.parseDouble(coordinates[1]);	
		}
		else {
			throw new NumberFormatException();
		}
	}

    /**
     * Returns an EOLatLng Array instance from a string representing the coordinates with WKT format (longidute then latitude separated by space)
     * 
     * @param coordinatesString	in the form:
     * 		<code>long0 lat0, long1 lat1, ...</code>
     * @return <code>EOLatLng[]</code>
     */	
	public static EOLatLng[] parseWKT (String coordinatesString) throws Exception {
		// Points are separated by ',' and within a point longitude comes first, then latitude,
		// separated by one or more spaces. A piece with fewer than two tokens throws
		// ArrayIndexOutOfBoundsException, and only latitude is range-checked.
		String[] latLngString = coordinatesString.split(",");
		int length = latLngString.length;
		EOLatLng[] coordinates = new EOLatLng[length];
		for (int index = 0; index < length; index++) {

			String[] lngLat = latLngString[index].trim().split(" +");
			
			double lat = Double.parseDouble(lngLat[1]);
			if (lat > 90.0 || lat < -90.0)
				throw new Exception("Latitude is not in range [-90.0, 90.0]");
			
			coordinates[index] = new EOLatLng(lat, Double.parseDouble(lngLat[0]));
		}

		return coordinates;
	}

	/**
	 * Returns an double array with coordinates
	 * 
	 * @param coordinates
	 * @return
	 */
	public static double[] toDoubleArray(EOLatLng[] coordinates) {
		double[] polygonCoordinates = new double[2 * coordinates.length];
		for (int i = 0; i < coordinates.length; i++) {
			polygonCoordinates[2 * i] = coordinates[i].getLat();
			polygonCoordinates[2 * i + 1] = coordinates[i].getLng();
		}
		return polygonCoordinates;
	}	
	
	public static String displayValue (double value, boolean isLatitude, Utils.FORMAT format) {
		
		// A null format throws NullPointerException at the switch; any format value other than
		// DEG, RAD and MIN returns null.
		switch (format) {
		case DEG:
			return NumberFormat.getFormat("0.0000").format(value);
		case RAD:
			return NumberFormat.getFormat("0.0000").format(Math.toRadians(value));
		case MIN:
			// The hemisphere test uses a strict > 0, so 0.0 is shown as S or W.
			String side = "";
			if (isLatitude)
				side = value > 0.0 ? "N" : "S";
			else
				side = value > 0.0 ? "E" : "W";
			
			// whole seconds, rounded: 33.9 is 33° 54' 00", not 33° 53' 59"
			int seconds = (int) Math.round(Math.abs(value) * 3600.0);
			// Splits the rounded total seconds into parts. Example: latitude -12.5 gives 45000 s,
			// so 12°, 750 % 60 = 30' and 0", shown as 12° 30' 00" S.
			int degrees = seconds / 3600;
			int minutes = seconds / 60 % 60;
			seconds %= 60;
			
			return degrees + "° " + NumberFormat.getFormat("00").format(minutes) + "' " + NumberFormat.getFormat("00").format(seconds) + "" + "\" " + side;
		}
		return null;
	}	

	public static double parseValueLat (String valueString, Utils.FORMAT format) throws ValidationException {
		
		double value = 0.0;
		switch (format) {
		case DEG:
			// Only this DEG branch wraps parse failures in ValidationException. RAD here and DEG
			// in parseValueLng let NumberFormatException escape, which
			// parseCoordinatesPolygonString catches.
			try {
				value = Double.parseDouble(valueString);
			}
			catch (Exception e) {
				throw new ValidationException("Latitude should be comprised between - 90.0 and + 90.0 degrees.");
			}
			if (value < -90.0 || value > 90.0)
				throw new ValidationException("Latitude should be comprised between - 90.0 and + 90.0 degrees.");
			
			return value;
		case RAD:
			value = Double.parseDouble(valueString);
			if (value < -Math.PI / 2.0 || value > Math.PI / 2.0)
				throw new ValidationException("Latitude should be comprised between - PI / 2 and + PI / 2 radians.");
			
			// The range is checked in radians, then the value is returned in degrees, so every
			// branch yields degrees.
			return Math.toDegrees(value);		
		case MIN:
			return parseMinutes (valueString, true);
		default:
			throw new ValidationException("Unsuported format.");
		}
	}

	private static double parseMinutes(String valueString, boolean isLatitude) throws ValidationException {
		// Group 1 is signed decimal degrees, groups 2 and 3 are optional minutes and seconds, and
		// group 4 is an optional hemisphere letter, all matched case-insensitively; the pattern is
		// anchored only at the start, so text after a match is ignored.
		final String patternStr = "^(-?\\d+(?:\\.\\d+)?)[°:d]?\\s?(?:(\\d+(?:\\.\\d+)?)['′’:]?\\s?(?:(\\d+(?:\\.\\d+)?)[\"″]?)?)?\\s?([NSEW])?";
		RegExp regExp = RegExp.compile(patternStr, "i");
		MatchResult matcher = regExp.exec(valueString);
		boolean matchFound = matcher != null;
		
		if (matchFound) {
			double degrees = Double.parseDouble(matcher.getGroup(1));
			// The sign is read from the text rather than the number, so "-0 30'" still yields
			// -0.5, since -0.0 would not test as negative.
			boolean negative = matcher.getGroup(1).startsWith("-");
			// Check for minutes and/or seconds
			double minutes = (matcher.getGroup(2) != null) ? (Double.parseDouble(matcher.getGroup(2))  / 60d) : 0;
			double seconds = (matcher.getGroup(3) != null) ? (Double.parseDouble(matcher.getGroup(3))  / 3600d) : 0;

			// Check for compass direction
			String hemisphere = matcher.getGroup(4);
			// S or W forces the value negative, while N or E leaves a leading minus in effect.
			// Example: "12 30 36 S" gives -12 - 0.5 - 0.01 = -12.51.
			if (hemisphere != null && "SW".contains(hemisphere.toUpperCase())) {
			  degrees = Math.abs(degrees) * -1;
			  negative = true;
			}

	        // For negative values minutes and seconds are subtracted so they move away from zero,
	        // keeping -12° 30' at -12.5 rather than -11.5.
	        double value = negative ? degrees - minutes - seconds : degrees + minutes + seconds;
	        if (Math.abs(value) > (isLatitude ? 90.0 : 180.0))
	        	throw new ValidationException(isLatitude ? "Latitude should be comprised between - 90.0 and + 90.0 degrees." : "Longitude should be comprised between - 180.0 and + 180.0 degrees.");
	        return value;
		}
		else
			throw new ValidationException("Degrees, minutes, second format not valid.");
	}

	public static double parseValueLng (String valueString, Utils.FORMAT format) throws ValidationException {
		
		double value = 0.0;
		switch (format) {
		case DEG:
			value = Double.parseDouble(valueString);
			if (value < -180.0 || value > 180.0)
				throw new ValidationException("Longitude should be comprised between - 180.0 and + 180.0 degrees.");
			
			return value;
		case RAD:
			value = Double.parseDouble(valueString);
			if (value < -Math.PI || value > Math.PI)
				throw new ValidationException("Longitude should be comprised between - PI and + PI radians.");
			
			return Math.toDegrees(value);
		case MIN:
			return parseMinutes (valueString, false);			
		default:
			throw new ValidationException("Unsuported format.");
		}
	}	
	
	public static String formatCoordinatesPolygonString (List<EOLatLng> coordinates, Utils.FORMAT polygonFormat, boolean latFirst) {

		// A null list gives "". Each pair, including the last, is followed by "; ", which
		// parseCoordinatesPolygonString accepts because split drops the trailing empty piece.
		if (coordinates == null)
			return "";
		
		String coordinatesString = "";
		for (EOLatLng latLng : coordinates) {
			
			// Latitude then longitude
			if (latFirst)
				coordinatesString += displayValue (latLng.getLat(), true, polygonFormat) + ", " + displayValue (latLng.getLng(), false, polygonFormat) + "; ";
			// Lognitude then latitude
			else
				coordinatesString += displayValue (latLng.getLng(), false, polygonFormat) + ", " +  displayValue (latLng.getLat(), true, polygonFormat)  + "; ";
		}
		
		return coordinatesString;
		
	}
	
	public static List<EOLatLng> parseCoordinatesPolygonString (String coordinatesString, Utils.FORMAT format, boolean latFirst) throws ValidationException {
		
		List<EOLatLng> coordinates = new ArrayList<EOLatLng>();
		if (coordinatesString == null || coordinatesString.length() == 0)
			return coordinates;
		
		// Removes only space characters, which also strips the spaces displayValue puts inside MIN
		// values; tabs and other whitespace remain.
		coordinatesString = coordinatesString.replace(" ", "");
		
		String[] values = coordinatesString.split(";");
		// The count is taken before parsing, so three pieces pass even if the last point repeats
		// the first.
		if (values.length < 3)
			throw new ValidationException("Polygon needs at least 3 points.");
		
		for (int index = 0; index < values.length; index++) {
			String[] latLongString = values[index].split(",");
			if (latLongString.length == 2) {
				try {
					// latFirst picks which part is latitude, and both parts are range-checked in
					// degrees after any conversion. Example: "1,2;3,4;5,6" with latFirst gives
					// lat/lng (1,2), (3,4), (5,6).
					if (latFirst)
						coordinates.add(new EOLatLng(parseValueLat(latLongString[0], format), parseValueLng(latLongString[1], format)));
					else
						coordinates.add(new EOLatLng(parseValueLat(latLongString[1], format), parseValueLng(latLongString[0], format)));
				} catch (NumberFormatException e) {
					throw new ValidationException("Problem with the following latitude and longitude: " + values[index]);
				}
			}
			else
				throw new ValidationException("Problem with the following latitude and longitude: " + values[index]);
		}
		
		return coordinates;
	}
	
	/**
	 * Planar cross product that treats longitude as x and latitude as y: it is positive when c
	 * lies counter-clockwise of a→b, negative when clockwise, and zero when collinear.
	 */
	private static double ccw (EOLatLng a, EOLatLng b, EOLatLng c) {
		return ((b.getLng() - a.getLng()) * (c.getLat() - a.getLat()) - (c.getLng() - a.getLng()) * (b.getLat() - a.getLat()));
	}
	
	public static boolean intersects (EOLatLng a1, EOLatLng a2, EOLatLng b1, EOLatLng b2) {
		
		// Segments cross only if each one's endpoints lie strictly on opposite sides of the other,
		// so a zero product (touching endpoint or collinear overlap) counts as no crossing.
		// Example: lng/lat (0,0)-(2,2) against (0,2)-(2,0) gives 4 · -4 < 0 both ways, so the
		// result is true.
		if (ccw (a1, a2, b1) * ccw (a1, a2, b2) >= 0.0)
			return false;

		if (ccw (b1, b2, a1) * ccw (b1, b2, a2) >= 0.0)
			return false;
	
		return true;
	}	
	
	public static boolean intersects (EOLatLng[] coordinates) {
		
		// A closed ring repeats its first point at the end, compared exactly through equals; an
		// empty array throws here.
		boolean closed = coordinates[0].equals(coordinates[coordinates.length - 1]);
		
		for (int i = 0; i < coordinates.length - 1; i++) {

			EOLatLng a1 = coordinates[i];
			EOLatLng a2 = coordinates[i + 1];

			// j starts at i + 2 to skip the adjacent edge, which always shares a vertex, and stops
			// before the last index so j + 1 stays valid. On a closed ring, edge 0 also skips the
			// final edge, which meets it at the repeated point. Example: a closed square of 5
			// points checks only edges 0-2 and 1-3.
			for (int j = i + 2; j < coordinates.length - (closed && i == 0 ? 2 : 1); j++) {
				
				EOLatLng b1 = coordinates[j];
				EOLatLng b2 = coordinates[j + 1];
				
				if (EOLatLng.intersects(a1, a2, b1, b2))
					return true;
			}
		}
		return false;
	}

	public static String displayValue (EOLatLng value, Utils.FORMAT format) {
		return displayValue (value.lat, true, format) + ", " + displayValue (value.lng, false, format);
	}

	@Override
	public boolean equals(Object obj) {
		// Exact double comparison with no tolerance, so values differing in the last digit count
		// as different points.
		return obj != null &&
				obj instanceof EOLatLng &&
				((EOLatLng) obj).lat == lat &&
				((EOLatLng) obj).lng == lng;
	}
	
	
	
	@Override
	public int hashCode() {
		return 31 * Double.valueOf(lat).hashCode() + Double.valueOf(lng).hashCode();
	}

	/**
	 * Returns a string representing the object in Well-Known Text Format:
	 * <code>[longitude0] [latitude0],[longitude1] [latitude1],...</code>
	 *
	 * @param eoLatLngs		an array of object that represent geographic coordinates
	 * @return in the form:
	 * 		<code>[longitude0] [latitude0],[longitude1] [latitude1],...</code>
	 */
	public static String toWKT (EOLatLng[] eoLatLngs) {
		String wktString = "";
		for (EOLatLng latLng : eoLatLngs) {
			wktString += toWKT (latLng) + ",";
		}
		// Removes the separator added after the last point; an empty array yields "".
		wktString = StringUtils.stripEnd(wktString, ",");

		return wktString;
	}

	public static String toWKT (EOLatLng latLng) {
		// Longitude then latitude, joined by one space, which is the token order parseWKT reads
		// back.
		return latLng.getLng() + " " + latLng.getLat();
	}

	/**
	 * Parse a string representing a polygon in a GeoJSON format and returns its equivalent in an array of {@link EOLatLng}.
	 * The closed polygon is assumed here, meaning the last point is the same as the first one.
	 *
	 * @param coordinatesString		coordinate is this format: <code>[[[lng0,lat0],[lng1,lat1],[lng2,lat2],[lng0,lat0]]]</code>
	 * @return {@link List} of {@link EOLatLng}
	 */
	public static List<EOLatLng> parseGeoJSON (String coordinatesString) throws Exception {
		List<String> latLngString = StringUtils.extracts(coordinatesString, "[", "]");

		return ListUtil.mutateWithException (latLngString,
			new ListUtil.MutateWithException<String, EOLatLng>() {
				@Override
				public EOLatLng mutate(String eoLatLngString) throws ValidationException {
					// Each extracted piece is read as 'lng,lat' in decimal degrees with range
					// checks. A bad latitude gives ValidationException, a bad longitude
					// NumberFormatException, and a piece without a comma
					// ArrayIndexOutOfBoundsException.
					String[] latLngValues = eoLatLngString.split(",");
					return new EOLatLng(parseValueLat(latLngValues[1], Utils.FORMAT.DEG), parseValueLng(latLngValues[0], Utils.FORMAT.DEG));
				}
			}
		);
	}

	public static boolean isEqual (EOLatLng firstLatLng, EOLatLng secondLatLng) {
		// Same exact comparison as equals but without the null and type checks, so a null argument
		// throws.
		return firstLatLng.getLat() == secondLatLng.getLat() &&
			firstLatLng.getLng() == secondLatLng.getLng();
	}

	public static String toGeoJSON (EOLatLng[] coordinates) {
		return ListUtil.toString(ListUtil.toList (coordinates), new ListUtil.GetLabel<EOLatLng>() {
				@Override
				public String getLabel(EOLatLng eoLatLng) {
					// Each point is written as [lng,lat], longitude first, with ',' passed as the
					// separator between points.
					return "[" + eoLatLng.getLng() + "," + eoLatLng.getLat() + "]";
				}
			}, ",");
	}

	public static EOLatLng duplicate(EOLatLng eoLatLng) {
		// A fresh instance with the same values, so later setters on either instance do not affect
		// the other.
		return new EOLatLng(eoLatLng.getLat(), eoLatLng.getLng());
	}

}
