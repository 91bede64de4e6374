package net.renvolia.android.services.routing;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class RoutePath {

	private PolylineOptions polylineOptions;
	private String name;
	private String copyrights;
	private String summary;
	/**
	 * Final and created empty, so getPoints never returns null; addPoints appends in order and
	 * keeps duplicates, and callers of getPoints get this same live list.
	 */
	private final List<LatLng> points = new ArrayList<LatLng>();
	private LatLngBounds bounds;
	private int distance;

	RoutePath() {

	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	/**
	 * The box is the smallest one enclosing the two endpoints; intermediate points in the list do
	 * not widen it.
	 */
	public void setBounds(LatLng sourceCoords, LatLng destCoords) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		builder.include(sourceCoords);
		builder.include(destCoords);

		bounds = builder.build();
	}

	public void setCopyrights(String copyrights) {
		this.copyrights = copyrights;
	}

	public void setPolylineOptions(PolylineOptions polylineOptions) {
		this.polylineOptions = polylineOptions;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void addPoints(List<LatLng> points) {

		this.points.addAll(points);
	}

	public int getDistance() {
		return distance;
	}
}
