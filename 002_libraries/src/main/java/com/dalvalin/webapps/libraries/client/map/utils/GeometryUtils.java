/*
 * Provides static geometry helpers for map code, working on EOLatLng points (degrees) and EOBounds
 * boxes. Spherical formulas such as distance, bearing and destination take radians, and their
 * EOLatLng overloads convert degrees before calling them; interpolate, getNearestPointOnLine and
 * shiftDistance are built on those. Other methods build circle or box outlines, parse WKT
 * footprints (including two-part multipolygons split at the antimeridian), find rectangle corners,
 * test point inclusion and simplify lines. Serialisers write GML, WKT and GeoJSON strings, with
 * GML positions written latitude first. No state is shared between calls.
 */
package com.dalvalin.webapps.libraries.client.map.utils;

import com.dalvalin.webapps.libraries.client.map.EOBounds;
import com.dalvalin.webapps.libraries.client.map.EOLatLng;
import com.dalvalin.webapps.libraries.client.widget.util.ListUtil;
import com.dalvalin.webapps.libraries.client.widget.util.Progress;

import java.util.ArrayList;
import java.util.List;

public class GeometryUtils {

	/**
	 * 
	 * @param center Lat/Lng of the center of the circle
	 * @param radius In meters
	 * @param isClosed Whether the shape is closed
	 * @return An array of circle coordinates
	 */
	public static  EOLatLng[] generateCircleCoordinates(EOLatLng center, double radius, boolean isClosed) {
		// Converts the centre from degrees to radians and uses the 45-point default overload.
		return generateCircleCoordinates(
				Math.toRadians(center.getLat()),
				Math.toRadians(center.getLng()),
				radius, 
				isClosed 
				);
	}
	
	public static  EOLatLng[] generateCircleCoordinates(int pointsNumber, EOLatLng center, double radius, boolean isClosed) {
		// Same degree-to-radian conversion, but the caller picks the number of points.
		return generateCircleCoordinates(
				pointsNumber,
				Math.toRadians(center.getLat()),
				Math.toRadians(center.getLng()),
				radius, 
				isClosed 
				);
	}
	/**
	 * Takes latitude and longitude in radians, unlike the EOLatLng overloads.
	 */
	public static  EOLatLng[] generateCircleCoordinates(double latitude, double longitude, double radius, boolean isClosed) {
		int POINTS_NUMBER = 45; // default value to 8° each arc
		
		return generateCircleCoordinates(POINTS_NUMBER, latitude, longitude, radius, isClosed);
	}
	/**
	 * 
	 * @param latitude in radian
	 * @param longitude in radian
	 * @param radius In meters
	 * @param isClosed Whether the shape is closed
	 * @return An array of circle coordinates
	 */
	public static  EOLatLng[] generateCircleCoordinates(int pointsNumber, double latitude, double longitude, double radius, boolean isClosed) {
		// Each point is the destination at angular distance d from the centre along an evenly
		// spaced bearing. When isClosed is set, the result holds pointsNumber + 1 entries.
		EOLatLng[] circleCoordinates;
		double pointLat = 0;
		double pointLng = 0;
		if (isClosed) {
			circleCoordinates = new EOLatLng[pointsNumber+1]; // Number of sectors +1 for close the polygon 
		} else {
			circleCoordinates = new EOLatLng[pointsNumber];  // Number of sectors 
		}
		/**
		 * ( Earth radius WGS84 : [6356.752 km , 6378.137 km]
		 */
		
		double EARTH_RADIUS_HORI = EOLatLng.EARTH_RADIUS; // Horizontal
		double d = radius/EARTH_RADIUS_HORI; // Angular distance (Distance divide by the average Earth radius)
		double brng; // bearing 
		for (int i = 0; i < pointsNumber; i++) {
			// Example: with 45 points, i = 0 gives bearing 0 (north) and i = 1 gives 2π/45, which
			// is 8°.
			brng = 2*Math.PI*(i/(double)pointsNumber);
			pointLat = Math.asin(Math.sin(latitude)*Math.cos(d)
					+ Math.cos(latitude)*Math.sin(d)*Math.cos(brng));
			// The offset is subtracted, not added, so a bearing of π/2 puts the point west of the
			// centre and the ring runs north, west, south, east.
			pointLng = longitude - Math.atan2(Math.sin(brng)*Math.sin(d)*Math.cos(latitude),
					Math.cos(d)-Math.sin(latitude)*Math.sin(pointLat));
			// For values above -π this maps into [-π, π). Java's % keeps the sign of the dividend,
			// so values below -π are not shifted here.
			pointLng = (pointLng+Math.PI)%(2*Math.PI) - Math.PI;  // wrap the longitude around
			circleCoordinates[i] = new EOLatLng(Math.toDegrees(pointLat), Math.toDegrees(pointLng));
			circleCoordinates[i].normalize();
		}
		if (isClosed) {
			// The closing entry is the same EOLatLng object as the first, not a new point.
			circleCoordinates[pointsNumber] = circleCoordinates[0];
		}

		return circleCoordinates;
	}

	/**
	 * Great-circle distance by the spherical law of cosines. The arguments are in radians, and the
	 * result is in the units of EOLatLng.EARTH_RADIUS.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double R = EOLatLng.EARTH_RADIUS;
		// Rounding can push the cosine slightly above 1, which would make Math.acos return NaN for
		// two equal points. Clamping to 1 gives 0 instead.
		return Math.acos(Math.min(1, Math.sin(lat1)*Math.sin(lat2) + 
				Math.cos(lat1)*Math.cos(lat2) *
				Math.cos(lon2-lon1))) * R;
	}
	
	public static double bearing(EOLatLng coordinate1, EOLatLng coordinate2) {
		return bearing(
				Math.toRadians(coordinate1.getLat()), 
				Math.toRadians(coordinate1.getLng()), 
				Math.toRadians(coordinate2.getLat()), 
				Math.toRadians(coordinate2.getLng())
				);
	}
	
	/**
	 * Initial bearing in radians in (-π, π], measured from north toward east. Example: from (0, 0)
	 * to latitude 0, longitude 0.1 rad, atan2(sin 0.1, 0) gives π/2, so the bearing is due east.
	 */
	public static double bearing(double lat1, double lon1, double lat2, double lon2) {
		return Math.atan2(Math.sin(lon2-lon1)*Math.cos(lat2),
						  Math.cos(lat1)*Math.sin(lat2)-Math.sin(lat1)*Math.cos(lat2)*Math.cos(lon2-lon1));
		
	}
	
	/**
	 * The bearing is in radians and the distance is in EARTH_RADIUS units. The result is in
	 * degrees and normalised.
	 */
	public static EOLatLng destination(EOLatLng coordinate, double distance, double bearing) {
		return destination(Math.toRadians(coordinate.getLat()), Math.toRadians(coordinate.getLng()), distance, bearing);
	}
	
	public static EOLatLng destination(double lat1, double lon1, double distance, double bearing) {
		double R = EOLatLng.EARTH_RADIUS;
		// distance/R is the angular distance travelled along the great circle.
		double lat2 = Math.asin(Math.sin(lat1)*Math.cos(distance/R) +
				Math.cos(lat1)*Math.sin(distance/R)*Math.cos(bearing));
		double lon2 = lon1 + Math.atan2(Math.sin(bearing)*Math.sin(distance/R)*Math.cos(lat1),
				Math.cos(distance/R)-Math.sin(lat1)*Math.sin(lat2));
		// Converts radians back to degrees before normalize() is applied.
		EOLatLng coordinates = new EOLatLng((lat2*180)/Math.PI, (lon2*180)/Math.PI);
		coordinates.normalize();
		return coordinates;
	}

	/**
	 * Same formula as destination, but the returned EOLatLng holds radians and is not normalised.
	 */
	public static EOLatLng destinationr(double lat1, double lon1, double distance, double bearing) {
		double R = EOLatLng.EARTH_RADIUS;
		double lat2 = Math.asin(Math.sin(lat1)*Math.cos(distance/R) +
				Math.cos(lat1)*Math.sin(distance/R)*Math.cos(bearing));
		double lon2 = lon1 + Math.atan2(Math.sin(bearing)*Math.sin(distance/R)*Math.cos(lat1),
				Math.cos(distance/R)-Math.sin(lat1)*Math.sin(lat2));
		return new EOLatLng(lat2, lon2);
	}
	
	/**
	 * Converts both points to radians before calling the radian overload.
	 */
	public static double distance(EOLatLng coordinateFirst, EOLatLng coordinateSecond) {
		return GeometryUtils.distance(
				Math.toRadians(coordinateFirst.getLat()),
				Math.toRadians(coordinateFirst.getLng()),	
				Math.toRadians(coordinateSecond.getLat()),
				Math.toRadians(coordinateSecond.getLng())	
			);
	}
	
	/**
	 * position is a fraction of the great-circle distance: 0 returns the first point and 1 the
	 * second. Values in between follow the initial bearing from the first point.
	 */
	public static EOLatLng interpolate(EOLatLng firstCoordinate, EOLatLng secondCoordinate, double position) {
		double distance = GeometryUtils.distance(firstCoordinate, secondCoordinate) * position;
		double bearing = GeometryUtils.bearing(firstCoordinate, secondCoordinate);
		return GeometryUtils.destination(firstCoordinate, distance, bearing);
	}
	
	/**
	 * Spherical midpoint. lon3 is lon1 plus an offset, and neither output is normalised.
	 */
	public static EOLatLng halfWay(EOLatLng coordinate1, EOLatLng coordinate2) {
		double lat1 = Math.toRadians(coordinate1.getLat());
		double lon1 = Math.toRadians(coordinate1.getLng());
		double lat2 = Math.toRadians(coordinate2.getLat());
		double lon2 = Math.toRadians(coordinate2.getLng());
		
		double Bx = Math.cos(lat2) * Math.cos(lon2-lon1);
		double By = Math.cos(lat2) * Math.sin(lon2-lon1);
		// Bx and By describe the second point in the frame of the first point's meridian. The
		// midpoint latitude comes from the sum of the two unit vectors.
		double lat3 = Math.atan2(Math.sin(lat1) + Math.sin(lat2), Math.sqrt( (Math.cos(lat1)+Bx)*(Math.cos(lat1)+Bx) + By*By) );
		double lon3 = lon1 + Math.atan2(By, Math.cos(lat1) + Bx);
		
		return new EOLatLng(Math.toDegrees(lat3), Math.toDegrees(lon3));
	}

	/**
	 * Example: 999.6 gives "1000m", exactly 1000 stays in metres as "1000m", 1499 gives "1km" and
	 * 1500 gives "2km".
	 */
	public static String displayDistance(double distance) {
		if (distance > 1000) {
			return Math.round(distance/1000) + "km";
		}
		return Math.round(distance) + "m";
	}
	
	/**
	 * The radius is written exactly as passed, with unit "m".
	 */
	public static String toGMLCircle(EOLatLng position, double radius) {
		
		StringBuffer circleGML = new StringBuffer();
		circleGML.append("<gml:CircleByCenterPoint numArc=\"1\">");
		circleGML.append("<gml:pos>");
		circleGML.append(toGMLPos(position));
		circleGML.append("</gml:pos>");
		circleGML.append("<gml:radius uom=\"m\">" + radius + "</gml:radius>");
		circleGML.append("</gml:CircleByCenterPoint>");
		
		return circleGML.toString().trim();
	}
	
	/**
	 * Uses the box's SW corner for lowerCorner and its NE corner for upperCorner.
	 */
	public static String toGMLRectangle(EOBounds bounds) {
		
		StringBuffer rectangleGML = new StringBuffer();
		rectangleGML.append("<gml:Envelope>");
		rectangleGML.append("<gml:lowerCorner>");
		rectangleGML.append(toGMLPos(bounds.getCoordinatesSW()));
		rectangleGML.append("</gml:lowerCorner>");
		rectangleGML.append("<gml:upperCorner>");
		rectangleGML.append(toGMLPos(bounds.getCoordinatesNE()));
		rectangleGML.append("</gml:upperCorner>");
		rectangleGML.append("</gml:Envelope>");
		
		return rectangleGML.toString().trim();
	}
	
	public static String toGMLPolygon(List<EOLatLng> points) {
		
		// A null list yields an empty string, not an empty polygon element.
		if (points == null) {
			return "";
		}
		StringBuffer polygonGML = new StringBuffer();
		polygonGML.append("<gml:Polygon srsName=\"EPSG:4326\">");
		polygonGML.append("<gml:exterior>");
		polygonGML.append("<gml:LinearRing>");
		polygonGML.append("<gml:posList>");
		
		StringBuffer posListSB = new StringBuffer();
		for(EOLatLng point : points) {
			posListSB.append(toGMLPos(point) +  " ");
		}
		
		// Trimming removes the trailing space left after the last position. An empty list gives an
		// empty posList.
		polygonGML.append(posListSB.toString().trim());
		
		polygonGML.append("</gml:posList>");
		polygonGML.append("</gml:LinearRing>");
		polygonGML.append("</gml:exterior>");
		polygonGML.append("</gml:Polygon>");
		
		return polygonGML.toString().trim();
	}
	
	/**
	 * Writes latitude first, then longitude, separated by one space.
	 */
	public static String toGMLPos(EOLatLng point) {
		return point.getLat() + " " + point.getLng();
	}
	
	public static String toGMLPoint(EOLatLng position) {
		StringBuffer pointGML = new StringBuffer();
		
		pointGML.append("<gml:Point srsName=\"EPSG:4326\">");
		pointGML.append("<gml:pos>");
		pointGML.append(toGMLPos(position).trim());
		pointGML.append("</gml:pos>");
		pointGML.append("</gml:Point>");
		
		return pointGML.toString().trim();
	}
	
	/**
	 * Builds a single Property element; the name and value are inserted as given.
	 */
	public static String toGMLProperty(String name, String value) {

		return "<" + "Property" + " Name=\"" + name + "\" type=\"String\"" + " value=\"" + value + "\"/>";
	}
	
	/**
	 * Returns a new array one element shorter, with later elements shifted down by one index.
	 */
	public static EOLatLng[] removeIndex(EOLatLng[] data, int indexToRemove) {
		List<EOLatLng> newData = ListUtil.toList(data);
		newData.remove(indexToRemove);
		return newData.toArray(new EOLatLng[newData.size()]);
	}
	
	/**
	 * Only the first two polygons of a MULTIPOLYGON are read. They are joined at their
	 * antimeridian-nearest vertices into one ring. Any other input is treated as a single POLYGON.
	 */
	public static EOLatLng[] parseFootprintsWKT(String wkt) throws Exception {
		
		
		if (wkt.startsWith("MULTIPOLYGON((")) {
			
			// Splitting on ")),((" separates the parts. The parentheses left in each part are
			// stripped before parseWKT.
			wkt = wkt.replace("MULTIPOLYGON(((", "");
			
			// Test for multi polygon
			String[] polygons = wkt.split("\\)\\),\\(\\(");
			
			EOLatLng[] coords1 = EOLatLng.parseWKT(polygons[0].replaceAll("\\)", ""));
			// A single-part multipolygon is returned with its repeated closing point kept.
			if (polygons.length == 1) {
				return coords1;
			}
			// Drops the repeated closing vertex so that index arithmetic wraps around the ring
			// without counting it twice.
			if (coords1[0].equals(coords1[coords1.length-1])) {
				coords1 = removeIndex(coords1, coords1.length-1);
			}
			EOLatLng[] coords2 = EOLatLng.parseWKT(polygons[1].replaceAll("\\)", ""));
			if (coords2[0].equals(coords2[coords2.length-1])) {
				coords2 = removeIndex(coords2, coords2.length-1);
			}
			
			// Find the indexes
			
			// Footprint 1			
			int fmax = 0;
			int fmin = 0;
			
			{	// Top max
				double closestToAntimeridian = 100000.0;
				for (int c = 0; c < coords1.length; c++) {
					// 180 - |lng| is the distance in degrees from the antimeridian. The nearest
					// vertex becomes fmax and the second nearest becomes fmin.
					double distanceToAntimeridian = 180.0 - Math.abs(coords1[c].getLng());
					if (distanceToAntimeridian < closestToAntimeridian) {
						closestToAntimeridian = distanceToAntimeridian;
						fmax = c;
					}
				}
				
				// Top min
				closestToAntimeridian = 100000.0;
				for (int c = 0; c < coords1.length; c++) {
					double distanceToAntimeridian = 180.0 - Math.abs(coords1[c].getLng());
					if (distanceToAntimeridian < closestToAntimeridian && c != fmax) {
						closestToAntimeridian = distanceToAntimeridian;
						fmin = c;
					}
				}
				
				
				// The swap makes fmin ≤ fmax as indices, so the walks below can rely on that
				// order.
				if (fmin > fmax) {
					// Swap
					{
						int t = fmin;
						fmin = fmax;
						fmax = t;
					}
				}
				
				
			}

			
			
			// Footprint 2			
			int smax = 0;
			int smin = 0;
			
			{	// Top max
				double closestToAntimeridian = 100000.0;
				for (int c = 0; c < coords2.length; c++) {
					double distanceToAntimeridian = 180.0 - Math.abs(coords2[c].getLng());
					if (distanceToAntimeridian < closestToAntimeridian) {
						closestToAntimeridian = distanceToAntimeridian;
						smax = c;
					}
				}
				
				// Top min
				closestToAntimeridian = 100000.0;
				for (int c = 0; c < coords2.length; c++) {
					double distanceToAntimeridian = 180.0 - Math.abs(coords2[c].getLng());
					if (distanceToAntimeridian < closestToAntimeridian && c != smax) {
						closestToAntimeridian = distanceToAntimeridian;
						smin = c;
					}
				}
				
				
				// Same ordering rule for the second polygon's two vertices.
				if (smin > smax) {
					// Swap
					{
						int t = smin;
						smin = smax;
						smax = t;
					}
				}				
			}
			
			
			List<EOLatLng> coords = new ArrayList<EOLatLng>();
			
			
			// Example with 10 vertices: fmin 2 and fmax 8 span more than 5, so the walk goes 8
			// down to 2. fmin 2 and fmax 4 instead give 4 to 9, then 0 to 2.
			if (fmax-fmin > Math.floor(coords1.length/2)) {
				for (int ind = fmax; ind >= fmin; ind--) {
					coords.add(coords1[ind]);
				}
			} else {
				for (int ind = fmax; ind < coords1.length; ind++) {
					coords.add(coords1[ind]);
				}
				for (int ind = 0; ind <= fmin; ind++) {
					coords.add(coords1[ind]);
				}
			}
			
			// Take the closest of the two
			int db = smin;
			int ds = smax;
			
			// db becomes the second polygon's antimeridian vertex whose latitude is closer to the
			// point where the first walk ended (coords1[fmin]). ds becomes the other one.
			if (Math.abs(coords1[fmin].getLat() - coords2[db].getLat()) < Math.abs(coords1[fmin].getLat() - coords2[ds].getLat())) {
				db = smin;
				ds = smax;
			} else {
				db = smax;
				ds = smin;
			}
			
			
			// diff counts forward steps from db to ds, wrapping around the ring. Example with 8
			// vertices: db 6 and ds 1 give (8 - 6) + 1 = 3.
			int diff = db < ds ? ds-db : (coords2.length-db) + ds;
			boolean lengthEnough = diff > Math.floor(coords2.length/2);
			
			if (lengthEnough) {
				// take the long way, the one passing by the south
				if (db > ds) {
					for (int ind = db; ind < coords2.length; ind++) {
						coords.add(coords2[ind]);
					}
					for (int ind = 0; ind <= ds; ind++) {
						coords.add(coords2[ind]);
					}
				} else {
					// This forward range stops before ds, while the other branches include ds.
					for (int ind = db; ind < ds; ind++) {
						coords.add(coords2[ind]);
					}
				}
			} else {
				// take the short way, the one passing by the north
				if (db < ds) {
					for (int ind = db; ind >= 0; ind--) {
						coords.add(coords2[ind]);
					}
					for (int ind = coords2.length-1; ind >= ds; ind--) {
						coords.add(coords2[ind]);
					}
				} else {
					for (int ind = db; ind >= ds; ind--) {
						coords.add(coords2[ind]);
					}
				}
			}
			
			// The joined ring is returned without a repeated closing point.
			return coords.toArray(new EOLatLng[coords.size()]);			
		} else {
			// Every ")" is removed, so only the coordinate text reaches EOLatLng.parseWKT.
			wkt = wkt.replaceAll("POLYGON\\(\\(", "");
			wkt = wkt.replaceAll("\\)", "");
			
			return EOLatLng.parseWKT(wkt);
		}
		
		
	}
	
	/**
	 * 
	 * @param bounds Square bounds to get the corners from
	 * @param isClosed Whether the shape is closed
	 * @return An array of LatLng coordinates
	 */
	public static EOLatLng[] generateNonSphericalRectangleCoordinates(EOBounds bounds, boolean isClosed) {
		// Densifies the top and bottom edges at 1° longitude steps along their latitudes. Both
		// branches end with the point they started from, so the ring closes; a corner may appear
		// twice where a loop lands on it exactly.
		EOLatLng northEast = bounds.getCoordinatesNE();
		EOLatLng southWest = bounds.getCoordinatesSW();
		List<EOLatLng> coordinates = new ArrayList<EOLatLng>();
		
		double lngIncrement = 1;
		
		// Take into account for Int. Date Line
		boolean idl = southWest.getLng() > northEast.getLng();		
		
		
		// A SW longitude greater than the NE longitude means the box crosses the ±180 meridian.
		// Each horizontal edge is then walked in two pieces.
		if (idl) {
			// We started from the NE
			
			double lat = northEast.getLat();
			
			// Example with SW lng 170 and NE lng -170: the top edge runs -170 down to -180, then
			// 180 down to 171, then adds 170. So it runs westward, and the bottom edge comes back
			// eastward.
			for (double lng = northEast.getLng(); lng >= -180.0; lng-= lngIncrement) {
				coordinates.add(new EOLatLng(lat, lng));
			}
			
			for (double lng = 180.0; lng > southWest.getLng(); lng-= lngIncrement) {
				coordinates.add(new EOLatLng(lat, lng));
			}
			coordinates.add(new EOLatLng(lat, southWest.getLng()));
			
			lat = southWest.getLat();
			coordinates.add(new EOLatLng(lat, southWest.getLng()));
			for (double lng = southWest.getLng(); lng <= 180.0; lng+= lngIncrement) {
				coordinates.add(new EOLatLng(lat, lng));
			}
			
			for (double lng = -180.0; lng < northEast.getLng(); lng += lngIncrement) {
				coordinates.add(new EOLatLng(lat, lng));
			}
			
			coordinates.add(new EOLatLng(lat, northEast.getLng()));
			coordinates.add(new EOLatLng(northEast.getLat(), northEast.getLng()));
		}
		else {
			double lat = northEast.getLat();
			
			// Without a crossing, the top edge runs east from SW to NE longitude. The bottom edge
			// then runs back west.
			for (double lng = southWest.getLng(); lng <= northEast.getLng(); lng+= lngIncrement) {
				coordinates.add(new EOLatLng(lat, lng));
			}
			
		
			coordinates.add(new EOLatLng(northEast.getLat(), northEast.getLng()));			
			coordinates.add(new EOLatLng(southWest.getLat(), northEast.getLng()));	

			lat = southWest.getLat();
			
			for (double lng = northEast.getLng(); lng >= southWest.getLng(); lng-= lngIncrement) {
				coordinates.add(new EOLatLng(lat, lng));
			}
			
			coordinates.add(new EOLatLng(southWest.getLat(), southWest.getLng()));	
			// This final NW point equals the first point added, closing the ring.
			coordinates.add(new EOLatLng(northEast.getLat(), southWest.getLng()));
		}
		

		return coordinates.toArray(new EOLatLng[coordinates.size()]);
	}
	
	/**
	 * Returns the same array when it is already closed, otherwise a new array with the first point
	 * appended. Expects at least one element.
	 */
	public static EOLatLng[] closePath(EOLatLng[] coordinates) {
		if (coordinates[0].equals(coordinates[coordinates.length-1])) {
			return coordinates;
		}
		List<EOLatLng> closedPath = ListUtil.toList(coordinates);
		closedPath.add(coordinates[0]);
		return closedPath.toArray(new EOLatLng[closedPath.size()]);
	}
	
	/**
	 * Treats longitude and latitude as plane x and y, and returns the projection of pos onto
	 * segment a1-a2 as a fraction of its length. Example: a1 (0, 0), a2 at lng 10, lat 0 and pos
	 * at lng 4, lat 3 give 40/100 = 0.4. magAC is the squared length, which is what the fraction
	 * needs.
	 */
	public static double getProjectedRatio(EOLatLng a1, EOLatLng a2, EOLatLng pos) {
		double Ax = a1.getLng();
		double Ay = a1.getLat();
		
		double Cx = a2.getLng();
		double Cy = a2.getLat();
		
		double Ex = pos.getLng();
		double Ey = pos.getLat();
		
		  // compute the euclidean distance from A to E
		  double AEx = Ex - Ax;
		  double AEy = Ey - Ay;
		  
		  // compute the euclidean distance from A to C
		  double ACx = Cx - Ax;
		  double ACy = Cy - Ay;

		  // compute the magnitude of AC
		  double magAC = ACx*ACx + ACy*ACy;
		  
		  // AE dot AC
		  double AE_dot_AC = AEx*ACx + AEy*ACy; 

		  // The normalised "distance" from a to your closest point  
		  double t = magAC == 0 ? 0 : AE_dot_AC/magAC;
		  
		  // Clamping keeps the result on the segment. A projection before a1 gives 0 and one
		  // beyond a2 gives 1.
		  if (t < 0) {
			  t = 0;
		  } else if (t > 1) {
			  t = 1;
		  }
		  
		  return t;
	}
	
	/**
	 * The fraction t comes from flat lng/lat geometry, but it is applied through interpolate along
	 * the great circle. The returned point therefore lies on the great-circle arc.
	 */
	public static EOLatLng getNearestPointOnLine(EOLatLng a1, EOLatLng a2, EOLatLng pos) {
		double Ax = a1.getLng();
		double Ay = a1.getLat();
		
		double Cx = a2.getLng();
		double Cy = a2.getLat();
		
		double Ex = pos.getLng();
		double Ey = pos.getLat();
		  
		  // compute the euclidean distance from A to E
		  double AEx = Ex - Ax;
		  double AEy = Ey - Ay;
		  
		  // compute the euclidean distance from A to C
		  double ACx = Cx - Ax;
		  double ACy = Cy - Ay;

		  // compute the magnitude of AC
		  double magAC = ACx*ACx + ACy*ACy;
		  
		  // AE dot AC
		  double AE_dot_AC = AEx*ACx + AEy*ACy; 

		  // The normalised "distance" from a to your closest point  
		  double t = magAC == 0 ? 0 : AE_dot_AC/magAC;
		  
		  if (t < 0) {
			  t = 0;
		  } else if (t > 1) {
			  t = 1;
		  }
		 
		  return interpolate(a1, a2, t);
	}

	public static EOLatLng[] getCorners(EOLatLng[] squareCornersCoordinates) {

		EOLatLng topLeft = null;
		EOLatLng bottomRight = null;
		EOLatLng bottomLeft = null;
		EOLatLng topRight = null;

		// The bounds give the extreme latitudes and longitudes that the corner tests compare
		// against, using exact equality.
		EOBounds bounds = EOBounds.getBounds(squareCornersCoordinates);

		for (EOLatLng coord : squareCornersCoordinates) {

			// a corner of an axis-aligned rectangle lies on two sides of the bounds: each side keeps one of its two corners
			if (coord.getLat() == bounds.getCoordinatesNE().getLat() && coord.getLng() != bounds.getCoordinatesNE().getLng()) {
				topLeft = coord;
			} else if (coord.getLng() == bounds.getCoordinatesSW().getLng() && coord.getLat() != bounds.getCoordinatesNE().getLat()) {
				bottomLeft = coord;
			} else if (coord.getLng() == bounds.getCoordinatesNE().getLng() && coord.getLat() != bounds.getCoordinatesSW().getLat()) {
				bottomRight = coord;
			} else if (coord.getLat() == bounds.getCoordinatesSW().getLat() && coord.getLng() != bounds.getCoordinatesSW().getLng()) {
				topRight = coord;
			}
		}

		// Divides the latitude change along the left edge by that edge's length, giving the sine
		// of its tilt from horizontal. Below √2/2 the edge leans less than 45°, and the other
		// corner order is used.
		boolean oneCorner = (topLeft.getLat() - bottomLeft.getLat())
				/ (Math.sqrt(Math.pow(topLeft.getLat() - bottomLeft.getLat(), 2)
						+ Math.pow(topLeft.getLng() - bottomLeft.getLng(), 2))) < (Math.sqrt(2) / 2) ? true
								: false;

		return oneCorner ? new EOLatLng[] { bottomLeft, topLeft, bottomRight, topRight }
				: new EOLatLng[] { topLeft, bottomRight, topRight, bottomLeft };

	}
	
	/**
	 * Calculate the corners of a rectangular polygon from the coordinates forming the polygon.
	 * @param squareCoordinates
	 * @return the corners ordered by vertices: [NW, NE, SE, SW]
	 * @throws Exception 
	 */
	public static EOLatLng[] getCornersFromAngles(EOLatLng[] squareCoordinates) throws Exception {
		// A vertex counts as a corner when the angle between its neighbours lies strictly between
		// 60° and 120°.
		final int DEG90_MIN = 60;
		final int DEG90_MAX = 120;
		
		List<EOLatLng> coordinates = new ArrayList<EOLatLng>();
		
		// Pre-processing the data to remove useless points
		for(int i=0; i<squareCoordinates.length; i++) {
			// Each point is compared with the next, and the last with the first. Consecutive
			// duplicates, including a repeated closing point, are therefore kept only once.
			EOLatLng current = squareCoordinates[i];
			EOLatLng next = squareCoordinates[i == squareCoordinates.length - 1 ? 0 : i + 1];

			if(!current.equals(next)) {
				coordinates.add(current);
			}
		}
		
		// Storing the rectangle corners
		List<EOLatLng> corners = new ArrayList<EOLatLng>();
		
		// Looking for corners
		int length = coordinates.size();
		for(int i = 0; i < length; i++) {
			// Our current point
			EOLatLng curPoint = coordinates.get(i);
			// The points before and after our current point
			EOLatLng prevPoint = coordinates.get(i == 0 ? coordinates.size() - 1 : i - 1);
			EOLatLng nextPoint = coordinates.get(i < coordinates.size() - 1 ? i + 1 : 0);
			
			double bearingToNext = bearing(curPoint, nextPoint);
			double bearingToPrevious = bearing(curPoint, prevPoint);
			
			
			
			// Example: a bearing of 90° to the next point and 0° to the previous gives 90°, a
			// corner. 90° and 270° give 180, which becomes 0 after % 180, so a point on a straight
			// edge is skipped.
			double angle = bearingToNext - bearingToPrevious;
			angle = Math.abs(Math.toDegrees(angle)) % 180;
			
			
			if(angle > DEG90_MIN && angle < DEG90_MAX) {
				corners.add(coordinates.get(i));
			}
		}
		
		
		// We must have 4 corners, if not, get out!
		if(corners.size() != 4) {
			// Anything other than exactly four corners is rejected, since the ordering below
			// indexes a ring of four.
			throw new Exception("Issue with corners, found " + corners.size() + " corners when expecting exactly 4");
		}
		
		
		// Determine the first corner
		EOLatLng firstCorner = corners.get(0);
		// The highest-latitude corner is one of the two northern corners. Ties keep the earlier
		// one.
		for(EOLatLng corner : corners) {
			if(corner.getLat() > firstCorner.getLat()) {
				firstCorner = corner;
			}
		}
		
		// Now we look at which is the next corner, clockwise
		int index = corners.indexOf(firstCorner);
		// p1 and p2 are firstCorner's neighbours around the ring, and p3 is the corner opposite
		// it.
		EOLatLng p1 = corners.get(mod(index - 1, 4));
		EOLatLng p2 = corners.get(mod(index + 1, 4));
		EOLatLng p3 = corners.get(mod(index + 2, 4));
		
		// The higher neighbour is the other northern corner, and comparing longitudes decides
		// which of the two is NW. Example: if p1 is higher and lies east, the order is firstCorner
		// (NW), p1 (NE), p3 (SE), p2 (SW).
		if(p1.getLat() > p2.getLat()) {
			return p1.getLng() > firstCorner.getLng() ? new EOLatLng[] { firstCorner, p1, p3, p2 } : new EOLatLng[] { p1, firstCorner, p2, p3 };
		}
		else {
			return p2.getLng() > firstCorner.getLng() ? new EOLatLng[] { firstCorner, p2, p3, p1 } : new EOLatLng[] { p2, firstCorner, p1, p3 };
		}
		
	}
	
	/**
	 * Modulo whose result is never negative.
	 * @param n
	 * @param m
	 * @return
	 */
	private static int mod(int n, int m) {
        // Example: mod(-1, 4) = ((-1) + 4) % 4 = 3, so index 0 wraps to the last corner.
        return ((n % m) + m) % m;
    }
	
	/**
	 * Law of cosines on flat lng/lat distances, giving the angle in radians at firstCoordinate
	 * between midCoordinate and lastCoordinate. If firstCoordinate coincides with either other
	 * point, the denominator is zero and acos yields NaN.
	 */
	private static double calculateAngle(EOLatLng firstCoordinate , EOLatLng midCoordinate, EOLatLng lastCoordinate){
		
		double p12 = directDistance(firstCoordinate,midCoordinate);
		double p13 = directDistance(firstCoordinate,lastCoordinate);
		double p23 = directDistance(lastCoordinate,midCoordinate);
		
		return Math.acos((Math.pow(p12, 2) + Math.pow(p13, 2) - Math.pow(p23, 2)) /  (2 * p12 * p13));
		
	}

	/**
	 * Flat Euclidean distance in degrees, not a distance on the sphere.
	 */
	private static double directDistance(EOLatLng firstCoordinate , EOLatLng secondCoordinate){
		return Math.sqrt(Math.pow(firstCoordinate.getLng() - secondCoordinate.getLng(), 2) + Math.pow(firstCoordinate.getLat() - secondCoordinate.getLat(), 2));
	}
	
	/**
	 * Moves west first (bearing -π/2), then north (bearing 0), each by a distance in EARTH_RADIUS
	 * units. Negative distances move east or south.
	 */
	public static EOLatLng shiftDistance(EOLatLng position, double westDistance, double northDistance) {
		EOLatLng shiftedWestPosition = destination(position, westDistance, -Math.PI/2);
		return destination(shiftedWestPosition, northDistance, 0);
	}
	
	/**
	 * Winding-number test on flat lng/lat. Only edges from vertices[i] to vertices[i+1] are
	 * checked, so the closing edge counts only when the last vertex repeats the first.
	 */
	public static boolean isPointInPolygon(EOLatLng position, EOLatLng[] vertices) {
		  int cn = 0;
		  
		  double x = position.getLng();
		  double y = position.getLat();
		  
		  double px1, px2, py1, py2;
		  for (int i = 0; i < vertices.length-1; i++) {
			  px1 = vertices[i].getLng();
			  px2 = vertices[i+1].getLng();
			  
			  py1 = vertices[i].getLat();
			  py2 = vertices[i+1].getLat();
			  
			  // An upward crossing with the point left of the edge adds one. A downward crossing
			  // with the point to the right subtracts one.
			  if (py1 <= y) {
				  	if (py2 > y) {
						if ( (px2 - px1)*(y - py1)-(x - px1)*(py2 - py1) > 0) {
							cn++;
						}
				  	}
				  } else {
				  	if (py2 <= y) {
				  		if ( (px2 - px1)*(y - py1)-(x - px1)*(py2 - py1) < 0) {
				  			cn--;
				  		}
				  	}
			  } 
		  }
		  
		  // Tests only the lowest bit. In two's complement an odd negative count also has that bit
		  // set, so any odd winding number counts as inside.
		  return (cn&1) > 0;
	}
	
	/**
	 * Spherical Mercator using radius 6378137. Coordinates outside ±180 longitude or ±90 latitude
	 * are rejected before projecting.
	 */
	public static double[] projectMercator(EOLatLng latlng) throws Exception {
	    if (Math.abs(latlng.getLng()) > 180 || Math.abs(latlng.getLat()) > 90)
	        throw new Exception("Lat lng in wrong range");

	    // 0.017453292519943295 is π/180, converting degrees to radians.
	    double num = latlng.getLng() * 0.017453292519943295;
	    double x = 6378137.0 * num;
	    double a = latlng.getLat() * 0.017453292519943295;

	    // 3189068.5 is half of 6378137. y equals the radius times ln tan(π/4 + φ/2), which grows
	    // without bound toward the poles.
	    double y = 3189068.5 * Math.log((1.0 + Math.sin(a)) / (1.0 - Math.sin(a)));

	    return new double[] { x, y };
	}
	
	public static double[] convertTo(String srs, EOLatLng latlng) throws Exception {
		// A switch on a String throws NullPointerException for a null srs. Only "EPSG:3857" is
		// handled, using the same formula as projectMercator without its range check.
		switch(srs) {
			case "EPSG:3857": {
				double num = latlng.getLng() * 0.017453292519943295;
				double x = 6378137.0 * num;
				double a = latlng.getLat() * 0.017453292519943295;
				return new double[] { x, 3189068.5 * Math.log((1.0 + Math.sin(a)) / (1.0 - Math.sin(a))) };
			}
				default: throw new Exception("Unsupported SRS");
		}
	}
	
	/**
	 * Modifies the given list in place. The list must not be empty.
	 */
	public static void ensureClosedPolygon(List<EOLatLng> coordinates) {
		if(!EOLatLng.isEqual(coordinates.get(0), coordinates.get(coordinates.size()-1))) {
			coordinates.add(coordinates.get(0));
		}
	}
	
	/**
	 * Compares the serialised GML, so point order and the exact text of each double matter. Two
	 * null lists both give "" and compare equal.
	 */
	public static boolean compareCoordinates(List<EOLatLng> coordinates1, List<EOLatLng> coordinates2) {
		return toGMLPolygon(coordinates1).equalsIgnoreCase(toGMLPolygon(coordinates2));
	}
	
	public static String toWKTPolygon(List<EOLatLng> positions) {
		return toWKTPolygon(positions.toArray(new EOLatLng[positions.size()]));
	}
	
	/**
	 * The coordinate text comes from EOLatLng.toWKT, wrapped in a single outer ring.
	 */
	public static String toWKTPolygon(EOLatLng[] positions) {
		return "POLYGON((" + EOLatLng.toWKT(positions) + "))";
	}
	
	/**
	 * Each method wraps EOLatLng.toGeoJSON output in a Feature of the named geometry type, adding
	 * the bracket depth that type needs.
	 */
	public static String toGeoJSONPolygon(EOLatLng[] positions) {
		return "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Polygon\",\"coordinates\": [[" + EOLatLng.toGeoJSON(positions) + "]]}}";
	}
	
	public static String toGeoJSONPoint(EOLatLng latLng) {
		return "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": " +  EOLatLng.toGeoJSON(new EOLatLng[] { latLng }) + "}}";
	}
	
	public static String toGeoJSONLineString(EOLatLng[] positions) {
		return "{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [" + EOLatLng.toGeoJSON(positions) + "]}}";
	}
	
	/**
	 * A node in the simplification chain: the interior point current, with the neighbours it is
	 * currently linked to.
	 */
	static class Triangle {
		EOLatLng previous;
		EOLatLng current;
		EOLatLng next;
		
		double area;
		
		public Triangle(EOLatLng previous, EOLatLng current, EOLatLng next) throws Exception {
			this.previous = previous;
			this.current = current;
			this.next = next;
			
			updateArea();
		}
		
		public void updateArea()  throws Exception {
			double t[][] = new double[][] { projectMercator(this.previous), projectMercator(this.current), projectMercator(this.next) };
			// Takes the absolute cross product of two edges in Mercator metres, which is twice the
			// triangle's area. Only the ordering of areas matters to simplify.
			area = Math.abs((t[0][0] - t[2][0]) * (t[1][1] - t[0][1]) - (t[0][0] - t[1][0]) * (t[2][1] - t[0][1]));
		}
	}
	
	/**
	 * Simplify a line accordingly to the visvalingam method
	 * @param coordinates
	 * @param numberPoints
	 * @return
	 * @throws Exception
	 */
	public static EOLatLng[] simplify(EOLatLng[] coordinates, int numberPoints, Progress progress) throws Exception {
		// Visvalingam simplification: one triangle is built per interior point, and the first and
		// last points are always kept.
		ArrayList<Triangle> triangles = new ArrayList<Triangle>();
		
		for(int i=1; i<coordinates.length - 1; i++) {
			Triangle triangle = new Triangle(coordinates[i-1], coordinates[i], coordinates[i+1]);
			triangles.add(triangle);
		}
		
		// If numberPoints is at least the input length, nothing is removed. If it is below 2, the
		// loop outruns the available triangles and get(0) throws on the emptied list.
		int toRemove = coordinates.length - numberPoints;
		// Progress is reported about every hundredth removal. Example: 800 removals give a step of
		// 8 and reports at i = 0, 8, 16 and so on, each reporting i/800.
		int totalSteps = toRemove / 100;
		
		if(totalSteps == 0) {
			totalSteps = 1;
		}
	
		for(int i=0; i<toRemove; i++) {
			double smallestArea = triangles.get(0).area;
			int index = 0;
			
			// Find the next point to remove
			for(int x=0; x<triangles.size(); x++) {
				Triangle t =  triangles.get(x);
				
				// The strict comparison keeps the earliest triangle when areas tie.
				if(smallestArea > t.area) {
					smallestArea = t.area;
					index = x;
				}
			}
			
			// Update the linked list
			Triangle t = triangles.get(index);
			
			
			// The triangle before the removed point now ends at the removed point's next
			// neighbour, so its area is recomputed.
			if(index > 0) {
				Triangle tprev = triangles.get(index-1);
				tprev.next = t.next;
				tprev.updateArea();
			}
			
			// Likewise, the following triangle now starts at the removed point's previous
			// neighbour.
			if(index < triangles.size() - 1) {
				Triangle tnext = triangles.get(index+1);
				tnext.previous = t.previous;
				tnext.updateArea();
			}
			
			// Triangle does not override equals, so this removes the exact object found at index.
			triangles.remove(t);
			
			if(progress != null && i % totalSteps == 0) {
				progress.update((double) i / toRemove);
			}
		}
		
		// The result holds the remaining interior points plus the two fixed endpoints, in their
		// original order.
		EOLatLng[] simplifiedCoordinates = new EOLatLng[triangles.size() + 2];
		simplifiedCoordinates[0] = coordinates[0];
		simplifiedCoordinates[triangles.size() + 1] = coordinates[coordinates.length - 1];
		
		for(int i=0; i<triangles.size(); i++) {
			simplifiedCoordinates[i + 1] = triangles.get(i).current;
		}
		
		
		return simplifiedCoordinates;
	}
}
