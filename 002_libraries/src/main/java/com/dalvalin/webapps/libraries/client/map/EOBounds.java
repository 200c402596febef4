/*
 * Latitude/longitude rectangle stored as two EOLatLng corners, embeddable in JPA entities through
 * the ne_lat, ne_lng, sw_lat and sw_lng columns. Bounds grow in place through extend() and are
 * measured through the extent and center methods. contains() and intersects() test points and
 * other bounds against them. Static helpers build bounds from points, intersect two bounds, write
 * a WKT polygon and copy bounds.
 */
package com.dalvalin.webapps.libraries.client.map;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;

@Embeddable
public class EOBounds implements Serializable {
	private static final long		serialVersionUID	= 5757445306505923772L;
	
	/**
	 * Both corners stay null after the no-argument constructor until extend() or a setter fills
	 * them.
	 */
	@Embedded
	@AttributeOverrides( value = {
		@AttributeOverride(name = "lat", column = @Column(name = "ne_lat") ),
		@AttributeOverride(name = "lng", column = @Column(name = "ne_lng") )
	} )
	EOLatLng	coordinatesNE;
	
	@Embedded
	@AttributeOverrides( value = {
		@AttributeOverride(name = "lat", column = @Column(name = "sw_lat") ),
		@AttributeOverride(name = "lng", column = @Column(name = "sw_lng") )
	} )
	EOLatLng	coordinatesSW;

	public EOBounds() {
	}

	/**
	 * Orders only latitudes, so the south corner always holds the smaller one. Longitudes are kept
	 * as given, which allows bounds crossing the antimeridian.
	 */
	public EOBounds(EOLatLng newCoordinatesNE, EOLatLng newCoordinatesSW) {
		coordinatesSW = new EOLatLng(Math.min(newCoordinatesSW.lat, newCoordinatesNE.lat), newCoordinatesSW.lng);
		coordinatesNE = new EOLatLng(Math.max(newCoordinatesSW.lat, newCoordinatesNE.lat), newCoordinatesNE.lng);
	}

	public EOLatLng getCoordinatesSW() {
		return coordinatesSW;
	}

	public void setCoordinatesSW(EOLatLng newCoordinatesSW) {
		coordinatesSW = newCoordinatesSW;
	}

	public EOLatLng getCoordinatesNE() {
		return coordinatesNE;
	}

	public void setCoordinatesNE(EOLatLng newCoordinatesNE) {
		coordinatesNE = newCoordinatesNE;
	}

	public double getLatExtent() {
		return coordinatesNE.lat - coordinatesSW.lat;
	}

	/**
	 * Es kommen z.T. negative werte. Dann wird bis zur nächsten 360° Ziffer aufgefüllt. Beispiel -100 - -90 = 350
	 * 
	 * @return The LngExtent
	 */
	public double getLngExtent() {
		// Example: SW lng 170 and NE lng -170 give -340, plus 360 = 20.
		double extent = coordinatesNE.lng - coordinatesSW.lng;

		if (extent < 0) {
			extent += 360;
		}

		return extent;
	}

	@Override
	public String toString() {
		return coordinatesNE.toString() + ";" + coordinatesSW.toString();
	}

	/**
	 * Corners are updated in place, so callers holding a returned corner see the change. Empty
	 * bounds copy the other's corners first, so they do not share objects with them.
	 */
	public void extend(EOBounds eoBounds) {
		if (eoBounds == null)
			return;

		if (coordinatesSW == null) {
			coordinatesSW = new EOLatLng(eoBounds.getCoordinatesSW().lat, eoBounds.getCoordinatesSW().lng);
		}
		if (coordinatesNE == null) {
			coordinatesNE = new EOLatLng(eoBounds.getCoordinatesNE().lat, eoBounds.getCoordinatesNE().lng);
		}

		coordinatesSW.lat = Math.min(coordinatesSW.lat, eoBounds.getCoordinatesSW().lat);
		coordinatesSW.lng = Math.min(coordinatesSW.lng, eoBounds.getCoordinatesSW().lng);

		coordinatesNE.lat = Math.max(coordinatesNE.lat, eoBounds.getCoordinatesNE().lat);
		coordinatesNE.lng = Math.max(coordinatesNE.lng, eoBounds.getCoordinatesNE().lng);
	}

	public EOLatLng getCenter() {
		// The center longitude is not wrapped: SW 170 with NE -160 gives an extent of 30 and a
		// center of 185.
		return new EOLatLng(coordinatesSW.lat + getLatExtent() / 2, coordinatesSW.lng + getLngExtent() / 2);
	}

	/**
	 * The comparisons are strict and do not handle longitude wrap, so shared edges count as not
	 * contained.
	 */
	public boolean contains(EOBounds areaBounds) {
		return coordinatesSW.lat < areaBounds.getCoordinatesSW().getLat() && coordinatesNE.lat > areaBounds.getCoordinatesNE().getLat()
				&& coordinatesSW.lng < areaBounds.getCoordinatesSW().getLng() && coordinatesNE.lng > areaBounds.getCoordinatesNE().getLng();
	}

	/**
	 * Bounds touching only along an edge do not intersect.
	 */
	public boolean intersects(EOBounds areaBounds) {
		// test whether two bounds overlap
		return (areaBounds.getCoordinatesNE().getLat() > coordinatesSW.lat && areaBounds.getCoordinatesSW().getLat() < coordinatesNE.lat
				&& areaBounds.getCoordinatesNE().getLng() > coordinatesSW.lng && areaBounds.getCoordinatesSW().getLng() < coordinatesNE.lng);
	}

	/**
	 * Example: SW lng 170, NE lng -170. Point lng 175 passes because it is greater than 170, while
	 * point lng 0 fails both tests.
	 */
	public boolean contains(EOLatLng coordinates) {
		double lng = coordinates.getLng();
		// bounds crossing the antimeridian have their west side east of their east side
		return coordinates.getLat() > coordinatesSW.lat && coordinates.getLat() < coordinatesNE.lat
				&& (coordinatesSW.lng <= coordinatesNE.lng ? lng > coordinatesSW.lng && lng < coordinatesNE.lng : lng > coordinatesSW.lng || lng < coordinatesNE.lng);
	}

	public void extend(EOLatLng coordinates) {
		if (coordinates == null)
			return;

		if (coordinatesSW == null) {
			coordinatesSW = new EOLatLng(coordinates.getLat(), coordinates.getLng());
		}
		if (coordinatesNE == null) {
			coordinatesNE = new EOLatLng(coordinates.getLat(), coordinates.getLng());
		}
		coordinatesSW.lat = Math.min(coordinatesSW.lat, coordinates.lat);
		coordinatesSW.lng = Math.min(coordinatesSW.lng, coordinates.lng);

		coordinatesNE.lat = Math.max(coordinatesNE.lat, coordinates.lat);
		coordinatesNE.lng = Math.max(coordinatesNE.lng, coordinates.lng);
	}

	public static EOBounds getBounds(EOLatLng[] coordinates) {
		// An empty array leaves both corners null, and null elements are skipped.
		EOBounds bounds = new EOBounds();

		for (EOLatLng coords : coordinates) {
			bounds.extend(coords);
		}
		return bounds;
	}

	public static EOBounds intersection(EOBounds a, EOBounds b) {
		// Example: latitudes 0–10 and 5–15 give 5–10. The constructor then orders the latitudes.
		return new EOBounds(new EOLatLng(Math.min(a.coordinatesNE.getLat(), b.coordinatesNE.getLat()),
				Math.min(a.coordinatesNE.getLng(), b.coordinatesNE.getLng())), new EOLatLng(Math.max(a.coordinatesSW.getLat(), b.coordinatesSW
				.getLat()), Math.max(a.coordinatesSW.getLng(), b.coordinatesSW.getLng())));
	}

	/**
	 * Creates a WKT polygon representation of the bounds
	 * 
	 * @param regionBounds
	 *          , the input data
	 * @return the String
	 */
	public static String toWKT(EOBounds regionBounds) {
		EOLatLng swValue = regionBounds.getCoordinatesSW();
		EOLatLng neValue = regionBounds.getCoordinatesNE();

		// The ring runs SW, SE, NE, NW and repeats SW, so the polygon is closed.
		return "POLYGON((" + EOLatLng.toWKT(new EOLatLng[] {
				swValue,
				new EOLatLng(swValue.getLat(), neValue.getLng()),
				neValue,
				new EOLatLng(neValue.getLat(), swValue.getLng()),
				swValue
		}) + "))";
	}

	/**
	 * Duplicates an EOBounds instance to prevent from changing the same object.
	 * 
	 * @param eoBounds
	 *          , the bounds to copy
	 * @return the EOBounds copy
	 */
	public static EOBounds duplicate(EOBounds eoBounds) {
		// Goes through the ordering constructor, so a copy always has its latitudes ordered.
		return new EOBounds(EOLatLng.duplicate(eoBounds.getCoordinatesNE()), EOLatLng.duplicate(eoBounds.getCoordinatesSW()));
	}
}
