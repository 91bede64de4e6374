package net.renvolia.android.services.routing;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Options of a directions request: travel mode, way points and the api key.
 */
public class RouteOptions {

	private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";

	/**
	 * WALKING is the only mode. getValue is the string sent as the mode parameter.
	 */
	public enum TravelMode {
		WALKING("walking");

		private final String value;

		TravelMode(String value) {
			this.value = value;
		}

		String getValue() {
			return value;
		}
	}

	TravelMode travelMode = TravelMode.WALKING;
	boolean alternativeRoutes;
	boolean optimize;
	List<LatLng> waypoints;
	String key;

	/**
	 * @return the request url: first way point as origin, last as destination, the others in between
	 */
	String toUrl() {
		// Expects at least two waypoints, because get(0) and get(size - 1) are read
		// unconditionally.
		StringBuilder url = new StringBuilder(DIRECTIONS_URL);
		url.append("?origin=").append(format(waypoints.get(0)));
		url.append("&destination=").append(format(waypoints.get(waypoints.size() - 1)));
		// Intermediate points are sent only when there are more than two. %7C is the encoded "|"
		// separator. For example, four points give origin p0, destination p3 and waypoints p1|p2.
		if (waypoints.size() > 2) {
			url.append("&waypoints=");
			if (optimize) {
				// The optimize flag must come before the first intermediate point.
				url.append("optimize:true%7C");
			}
			for (int i = 1; i < waypoints.size() - 1; i++) {
				if (i > 1) {
					url.append("%7C");
				}
				url.append(format(waypoints.get(i)));
			}
		}
		url.append("&mode=").append(travelMode.getValue());
		if (alternativeRoutes) {
			url.append("&alternatives=true");
		}
		// The key parameter is left out entirely when key is null.
		if (key != null) {
			url.append("&key=").append(key);
		}
		return url.toString();
	}

	private static String format(LatLng point) {
		return point.latitude + "," + point.longitude;
	}
}
