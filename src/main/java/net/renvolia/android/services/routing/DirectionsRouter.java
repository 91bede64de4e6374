/*
 * Fetches routes from the Google Directions web service on a background thread and hands them to a
 * RoutingListener on the main thread. A Builder fills a RouteOptions and creates the task.
 * onPreExecute signals the start; doInBackground checks the way points, downloads the JSON reply
 * and parses it; onPostExecute then reports either the route list with the index of the shortest
 * route, or a failure. The error and shortestRouteIndex fields are written during the background
 * work and read afterwards in onPostExecute, which AsyncTask runs after doInBackground returns.
 */
package net.renvolia.android.services.routing;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the directions api for the routes through the way points and reports them to the listener.
 */
public class DirectionsRouter extends AsyncTask<Void, Void, List<RoutePath>> {

	private final RouteOptions options;
	private final RoutingListener listener;
	/**
	 * Set by whichever step fails, just before it returns null; onPostExecute uses it to explain
	 * the null result.
	 */
	private RoutingException error;
	/**
	 * Index into the returned list of the route with the smallest summed leg distance; it stays 0
	 * when there is only one route.
	 */
	private int shortestRouteIndex;

	private DirectionsRouter(RouteOptions options, RoutingListener listener) {
		this.options = options;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onRoutingStarted();
		}
	}

	@Override
	protected List<RoutePath> doInBackground(Void... params) {
		// A route needs an origin and a destination, so fewer than two points fail before any
		// network call; toUrl would otherwise index a point that isn't there.
		if (options.waypoints == null || options.waypoints.size() < 2) {
			error = new RoutingException("At least two way points are needed");
			return null;
		}
		// A null stream counts as no response and is reported without any reading.
		InputStream in = new UrlFetcher(options.toUrl()).openStream();
		if (in == null) {
			error = new RoutingException("No response from the directions service");
			return null;
		}
		try {
			// Lines are joined without separators; this is harmless because JSON does not depend
			// on line breaks between tokens.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			reader.close();
			return parse(new JSONObject(body.toString()));
		} catch (IOException | JSONException e) {
			error = new RoutingException(e.getMessage());
			return null;
		}
	}

	private List<RoutePath> parse(JSONObject json) throws JSONException {
		String status = json.optString("status");
		// The service reports request problems in the body's status field. Any value other than OK
		// becomes the error, with error_message appended; optString gives an empty string when
		// that key is absent.
		if (!"OK".equals(status)) {
			error = new RoutingException(status + " " + json.optString("error_message"));
			return null;
		}
		JSONArray routes = json.getJSONArray("routes");
		List<RoutePath> paths = new ArrayList<>();
		int shortestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < routes.length(); i++) {
			JSONObject route = routes.getJSONObject(i);
			RoutePath path = new RoutePath();
			path.setSummary(route.optString("summary"));
			path.setCopyrights(route.optString("copyrights"));
			// bounds is optional, but a bounds object that is present must have both corners, or
			// getJSONObject throws and the whole request fails.
			JSONObject bounds = route.optJSONObject("bounds");
			if (bounds != null) {
				path.setBounds(toLatLng(bounds.getJSONObject("southwest")), toLatLng(bounds.getJSONObject("northeast")));
			}
			JSONArray legs = route.getJSONArray("legs");
			// Sums the distance value of every leg, and legs without a distance object add
			// nothing. For example, legs of 1200 and 800 make the route count as 2000.
			int distance = 0;
			for (int j = 0; j < legs.length(); j++) {
				JSONObject legDistance = legs.getJSONObject(j).optJSONObject("distance");
				if (legDistance != null) {
					distance += legDistance.optInt("value");
				}
			}
			if (legs.length() > 0) {
				// Names the route from the first leg's start address to the last leg's end
				// address.
				path.setName(legs.getJSONObject(0).optString("start_address") + " to "
						+ legs.getJSONObject(legs.length() - 1).optString("end_address"));
			}
			// getJSONObject and getString throw if a route lacks overview_polyline or its points,
			// and that fails the whole request rather than just skipping the route.
			path.addPoints(decodePolyline(route.getJSONObject("overview_polyline").getString("points")));
			path.setPolylineOptions(new PolylineOptions().addAll(path.getPoints()));
			// The strict comparison keeps the earlier route when two routes have the same
			// distance.
			if (distance < shortestDistance) {
				shortestDistance = distance;
				shortestRouteIndex = i;
			}
			paths.add(path);
		}
		return paths;
	}

	private static LatLng toLatLng(JSONObject point) throws JSONException {
		return new LatLng(point.getDouble("lat"), point.getDouble("lng"));
	}

	/**
	 * Decodes an encoded polyline string (Google's polyline algorithm) to its points.
	 */
	private static List<LatLng> decodePolyline(String encoded) {
		List<LatLng> points = new ArrayList<>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		while (index < encoded.length()) {
			int shift = 0;
			int result = 0;
			int b;
			// Each value is stored in 5-bit chunks, lowest first, and each character is offset by
			// 63. A chunk of 0x20 or more has the continuation bit set, so reading goes on to the
			// next character.
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The lowest bit marks a negative value: the rest is shifted right, and inverted when
			// that bit is set. The result is a change added to the running latitude, because each
			// point is stored as an offset from the one before.
			lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			// Coordinates are held as integers scaled by 100000, so 3850000 becomes 38.5 degrees.
			points.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return points;
	}

	@Override
	protected void onPostExecute(List<RoutePath> paths) {
		if (listener == null) {
			return;
		}
		// An empty route list is also reported as a failure, with a default message when no step
		// set an error.
		if (paths == null || paths.isEmpty()) {
			listener.onRoutingFailure(error != null ? error : new RoutingException("No route found"));
		} else {
			listener.onRoutingSuccess(paths, shortestRouteIndex);
		}
	}

	@Override
	protected void onCancelled() {
		if (listener != null) {
			listener.onRoutingCancelled();
		}
	}

	/**
	 * The builder writes straight into its own RouteOptions, which build hands to the task without
	 * copying. Building twice from one builder therefore gives two tasks that share the same
	 * options.
	 */
	public static class Builder {

		private final RouteOptions options = new RouteOptions();
		private RoutingListener listener;

		public Builder travelMode(RouteOptions.TravelMode travelMode) {
			options.travelMode = travelMode;
			return this;
		}

		public Builder withListener(RoutingListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder alternativeRoutes(boolean alternativeRoutes) {
			options.alternativeRoutes = alternativeRoutes;
			return this;
		}

		public Builder waypoints(List<LatLng> waypoints) {
			options.waypoints = waypoints;
			return this;
		}

		public Builder optimize(boolean optimize) {
			options.optimize = optimize;
			return this;
		}

		public Builder key(String key) {
			options.key = key;
			return this;
		}

		public DirectionsRouter build() {
			return new DirectionsRouter(options, listener);
		}
	}
}
