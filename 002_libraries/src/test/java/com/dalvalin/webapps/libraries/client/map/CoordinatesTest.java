/*
 * Plain JUnit checks of the coordinate model: how EOLatLng parses degree, radian and
 * degree-minute-second text, WKT and GeoJSON, and how it measures distance and segment crossings;
 * how EOBounds extends, contains and intersects; and how GeometryUtils writes WKT, GML and
 * GeoJSON, tests points in polygons, and builds circles, simplified lines and shifted points,
 * including across the antimeridian. Positions are built with p(lat, lng), but WKT and GeoJSON
 * text lists longitude first, so every expected array swaps the order of the text it is compared
 * with. The tests share no state.
 */
package com.dalvalin.webapps.libraries.client.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalvalin.webapps.libraries.client.map.utils.GeometryUtils;
import com.dalvalin.webapps.libraries.client.widget.ValidationException;
import com.dalvalin.webapps.libraries.client.widget.util.Utils.FORMAT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** EOLatLng, EOBounds and GeometryUtils; the display of each format runs in the widgets' GWT test. */
public class CoordinatesTest {

	/**
	 * Shorthand taking latitude first, the reverse of the longitude-first WKT and GeoJSON strings
	 * below.
	 */
	private static EOLatLng p(double lat, double lng) {
		return new EOLatLng(lat, lng);
	}

	@Test
	public void parsesMeasuresAndWritesPositionsBoundsAndShapes() throws Exception {
		assertEquals(12.5, EOLatLng.parseValueLat("12.5", FORMAT.DEG), 0);
		// Minus half of pi in radians is -90 degrees; the tolerance absorbs the rounding of pi/2
		// printed as a decimal string.
		assertEquals(-90, EOLatLng.parseValueLng("-" + Math.PI / 2, FORMAT.RAD), 1e-9);
		// 12 + 30/60 + 36/3600 = 12.51, and the trailing S makes it negative.
		assertEquals(-12.51, EOLatLng.parseValueLat("12°30'36\" S", FORMAT.MIN), 1e-9);
		// Each WKT pair is "lng lat", so "2.5 1.5" becomes p(1.5, 2.5); stray spaces around the
		// commas are tolerated.
		EOLatLng[] ring = EOLatLng.parseWKT("2.5 1.5, 4.5 1.5,4.5 3.5 ,2.5 1.5");
		assertArrayEquals(new EOLatLng[] { p(1.5, 2.5), p(1.5, 4.5), p(3.5, 4.5), p(1.5, 2.5) }, ring);
		assertEquals(Arrays.asList(ring), EOLatLng.parseGeoJSON("[[[2.5,1.5],[4.5,1.5],[4.5,3.5],[2.5,1.5]]]"));
		// One degree of longitude on the equator is 111331 m within 1 m, which matches an earth
		// radius of 6378800 m, the same radius the shift test builds its degree from.
		assertEquals(111331, p(0, 0).distanceFrom(p(0, 1)), 1);
		// Two positions with equal coordinates are equal and hash alike, so the set keeps one.
		assertEquals(1, new HashSet<EOLatLng>(Arrays.asList(p(1.5, 2.5), p(1.5, 2.5))).size());
		// The two diagonals of the 10 x 10 square cross at (5, 5).
		assertTrue(EOLatLng.intersects(p(0, 0), p(10, 10), p(0, 10), p(10, 0)));
		// The ring visits the corners in bow-tie order, so its first and third edges cross.
		assertTrue(EOLatLng.intersects(new EOLatLng[] { p(0, 0), p(10, 10), p(10, 0), p(0, 10), p(0, 0) }));
		assertFalse(EOLatLng.intersects(ring));

		// The ring spans lat 1.5..3.5 and lng 2.5..4.5; the extension adds a box whose northern
		// edge is lat 5.5 (NE is passed first), giving lat 1.5..5.5 with longitudes unchanged.
		EOBounds bounds = EOBounds.getBounds(ring);
		bounds.extend(new EOBounds(p(5.5, 3.5), p(2.5, 3.5)));
		assertEquals("POLYGON((2.5 1.5,4.5 1.5,4.5 5.5,2.5 5.5,2.5 1.5))", EOBounds.toWKT(bounds));
		// p(5, 3) lies inside lat 1.5..5.5 and lng 2.5..4.5, while latitude 6 is north of the box.
		assertTrue(bounds.contains(p(5, 3)));
		assertFalse(bounds.contains(p(6, 3)));
		// Overlapping lat 1.5..5.5, lng 2.5..4.5 with lat 3.5..10.5, lng 3.5..10.5 leaves lat
		// 3.5..5.5, lng 3.5..4.5.
		EOBounds common = EOBounds.intersection(bounds, new EOBounds(p(10.5, 10.5), p(3.5, 3.5)));
		assertEquals("POLYGON((3.5 3.5,4.5 3.5,4.5 5.5,3.5 5.5,3.5 3.5))", EOBounds.toWKT(common));
		assertTrue(bounds.contains(new EOBounds(p(5, 4), p(2, 3))) && bounds.intersects(common));

		// The already closed ring is written as given, with no extra closing point.
		assertEquals("POLYGON((2.5 1.5,4.5 1.5,4.5 3.5,2.5 1.5))", GeometryUtils.toWKTPolygon(Arrays.asList(ring)));
		// GML's posList is latitude first, unlike WKT and GeoJSON.
		assertEquals("<gml:Polygon srsName=\"EPSG:4326\"><gml:exterior><gml:LinearRing><gml:posList>1.5 2.5 1.5 4.5 3.5 4.5 1.5 2.5"
				+ "</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon>", GeometryUtils.toGMLPolygon(Arrays.asList(ring)));
		assertEquals("{\"type\": \"Feature\",\"geometry\": {\"type\": \"Polygon\",\"coordinates\": [[[2.5,1.5],[4.5,1.5],[4.5,3.5],[2.5,1.5]]]}}",
				GeometryUtils.toGeoJSONPolygon(ring));
		assertEquals("{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": [2.5,1.5]}}", GeometryUtils.toGeoJSONPoint(ring[0]));
		assertEquals("{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [[2.5,1.5],[4.5,1.5]]}}",
				GeometryUtils.toGeoJSONLineString(new EOLatLng[] { ring[0], ring[1] }));
		// Writing the ring as WKT and reading it back as a footprint returns the same four points.
		assertArrayEquals(ring, GeometryUtils.parseFootprintsWKT(GeometryUtils.toWKTPolygon(ring)));
		// Inside the triangle at lat 2 the hypotenuse lng = lat + 1 sits at lng 3, so lng 4 is
		// inside; at lat 3 the inside starts at lng 4, so p(3, 3) is outside.
		assertTrue(GeometryUtils.isPointInPolygon(p(2, 4), ring));
		assertFalse(GeometryUtils.isPointInPolygon(p(3, 3), ring));

		// With the last argument true the eight points get a closing copy of the first, hence
		// nine.
		EOLatLng[] circle = GeometryUtils.generateCircleCoordinates(8, p(10.5, 20.5), 50000, true);
		assertEquals(9, circle.length);
		assertEquals(circle[0], circle[8]);
		for (EOLatLng point : circle) {
			assertEquals(50000, point.distanceFrom(p(10.5, 20.5)), 0.01);
		}
	}

	@Test
	public void simplifyKeepsTheEndsAndTheMostSalientPointsAndReportsProgress() throws Exception {
		final List<Double> progress = new ArrayList<Double>();
		// Only the 1-degree spike at p(1, 3) and its foot at p(0, 4) stand out; the small bumps of
		// 0.1 and 0.05 and the point p(0, 2) can go.
		EOLatLng[] line = { p(0, 0), p(0.1, 1), p(0, 2), p(1, 3), p(0, 4), p(0.05, 5), p(0, 6) };
		assertArrayEquals(new EOLatLng[] { p(0, 0), p(1, 3), p(0, 4), p(0, 6) }, GeometryUtils.simplify(line, 4, value -> progress.add(value)));
		// Seven points down to four drops three, and the callback gets three values in steps of a
		// third from 0, never 1.
		assertEquals(Arrays.asList(0.0, 1 / 3.0, 2 / 3.0), progress);
	}

	@Test
	public void shiftsNearestPointsAndCornersOnPlainAndDegenerateShapes() {
		// One degree of arc in metres at the 6378800 m radius.
		double degree = 6378800 * Math.PI / 180;
		// From the origin, the first distance shows up as one degree west and the second as two
		// degrees north.
		EOLatLng shifted = GeometryUtils.shiftDistance(p(0, 0), degree, 2 * degree);
		assertEquals(2, shifted.getLat(), 1e-9);
		assertEquals(-1, shifted.getLng(), 1e-9);
		// Identical points give exactly 0, not merely a small number.
		assertEquals(0, GeometryUtils.distance(p(41.3874, 2.1686), p(41.3874, 2.1686)), 0);
		// The segment starts at the point itself, so the nearest point is that start.
		EOLatLng nearest = GeometryUtils.getNearestPointOnLine(p(10.5, 20.5), p(10.5, 20.5), p(12, 22));
		assertEquals(10.5, nearest.getLat(), 1e-9);
		assertEquals(20.5, nearest.getLng(), 1e-9);
		EOLatLng[] corners = { p(3.5, 1.5), p(3.5, 4.5), p(1.5, 4.5), p(1.5, 1.5) };
		// The input comes in reversed, yet the corners return as north-west, north-east,
		// south-east, south-west.
		assertArrayEquals(corners, GeometryUtils.getCorners(new EOLatLng[] { corners[3], corners[2], corners[1], corners[0] }));
	}

	@Test
	public void parseErrorsAndRangeChecks() throws Exception {
		// Degrees and minutes may be separated by spaces alone, and the hemisphere letter may be
		// lower case.
		assertEquals(-12.5, EOLatLng.parseValueLat("12 30 s", FORMAT.MIN), 0);
		assertEquals(-179.5, EOLatLng.parseValueLng("179 30 w", FORMAT.MIN), 0);
		// The W still makes the value negative when the degrees are 0.
		assertEquals(-0.5, EOLatLng.parseValueLng("0° 30' 00\" W", FORMAT.MIN), 0);
		// A leading minus on zero degrees is kept as a sign: -(0 + 15/60) = -0.25.
		assertEquals(-0.25, EOLatLng.parseValueLat("-0 15", FORMAT.MIN), 0);
		for (String latitude : new String[] { "90.5", "abc" }) {
			assertThrows(ValidationException.class, () -> EOLatLng.parseValueLat(latitude, FORMAT.DEG));
		}
		assertThrows(ValidationException.class, () -> EOLatLng.parseValueLng("180.5", FORMAT.DEG));
		// 1.6 rad is past pi/2 (about 1.5708) for a latitude, and 3.2 rad is past pi (about
		// 3.1416) for a longitude.
		assertThrows(ValidationException.class, () -> EOLatLng.parseValueLat("1.6", FORMAT.RAD));
		assertThrows(ValidationException.class, () -> EOLatLng.parseValueLng("3.2", FORMAT.RAD));
		// The hemisphere letter must follow the number, not lead it.
		assertThrows(ValidationException.class, () -> EOLatLng.parseValueLat("N 12", FORMAT.MIN));
		// 90 degrees 30 minutes is over 90 even though the degree part is in range.
		assertThrows(ValidationException.class, () -> EOLatLng.parseValueLat("90 30 N", FORMAT.MIN));
		assertThrows(ValidationException.class, () -> EOLatLng.parseValueLng("181 E", FORMAT.MIN));
		// The first pair has latitude 95.5, so WKT parsing rejects it; only some exception is
		// required here.
		assertThrows(Exception.class, () -> EOLatLng.parseWKT("0.5 95.5, 1.5 1.5"));
		// Respectively: only two points, a point with no longitude, and a longitude that is not a
		// number.
		for (String polygon : new String[] { "1,2;3,4", "1,2;3;5,6", "1,2;3,x;5,6" }) {
			assertThrows(ValidationException.class, () -> EOLatLng.parseCoordinatesPolygonString(polygon, FORMAT.DEG, true));
		}
	}

	@Test
	public void boundsAndShapesAcrossTheAntimeridian() throws Exception {
		// NE longitude -170.5 lies west of SW longitude 170.5, so the box wraps the antimeridian:
		// 9.5 + 9.5 = 19 degrees wide, centred on 180 at lat (10.5 + 0.5) / 2 = 5.5.
		EOBounds pacific = new EOBounds(p(10.5, -170.5), p(0.5, 170.5));
		assertEquals(19, pacific.getLngExtent(), 0);
		assertEquals(p(5.5, 180), pacific.getCenter());
		assertTrue(pacific.contains(p(5, 179.5)) && pacific.contains(p(5, -175)));
		assertFalse(pacific.contains(p(5, 0)));

		// The two rings split at the antimeridian come back as one seven-point outline that keeps
		// both 180 and -180 at latitude 10.5.
		EOLatLng[] footprint = GeometryUtils.parseFootprintsWKT("MULTIPOLYGON(((170.5 10.5,180 10.5,180 0.5,170.5 0.5,170.5 10.5)),"
				+ "((-180 10.5,-170.5 10.5,-170.5 0.5,-180 0.5,-180 10.5)))");
		assertArrayEquals(new EOLatLng[] { p(0.5, 180), p(0.5, 170.5), p(10.5, 170.5), p(10.5, 180), p(10.5, -180), p(10.5, -170.5),
				p(0.5, -170.5) }, footprint);

		// At lat 10.5 one degree of longitude is about 109 km, so a 50 km circle around lng 179.9
		// reaches about 0.46 degrees on each side and must cross 180.
		int east = 0;
		for (EOLatLng point : GeometryUtils.generateCircleCoordinates(8, p(10.5, 179.9), 50000, false)) {
			assertTrue(Math.abs(point.getLng()) <= 180);
			assertEquals(50000, point.distanceFrom(p(10.5, 179.9)), 0.01);
			east += point.getLng() > 0 ? 1 : 0;
		}
		// The points must fall on both sides of the line, each wrapped into -180..180.
		assertTrue(east > 0 && east < 8);
	}
}
