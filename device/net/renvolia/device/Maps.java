// The maps on the device's screen: the GoogleMap (Play services' stand-in) of a shown MapFragment or
// SupportMapFragment, printed with its camera, markers and overlays; and a person's touches on it:
// `map LAT,LNG` taps the map at that point (its OnMapClickListener), `map marker N` taps its marker N
// (OnMarkerClickListener; else the map centres it).
package net.renvolia.device;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.List;

final class Maps {

    /**
     * Every member is static; the class is never instantiated.
     */
    private Maps() {
    }

    /** " (a map: ...)" for the view of a map fragment, else "". */
    static String describe(View view) {
        // For any view that is not a map fragment's, of returns null, so Screen's printed line
        // gets no suffix.
        GoogleMap map = of(view);
        if (map == null) {
            return "";
        }
        LatLng at = map.getCameraPosition().target;
        StringBuilder line = new StringBuilder(" (a map at ").append(point(at)).append(" zoom ")
                .append(map.getCameraPosition().zoom);
        // The markers are read from the map's private "markers" list; index i printed here is the
        // same N that `map marker N` uses in touch, which reads the same field.
        List<Marker> markers = ReflectionHelpers.getField(map, "markers");
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            line.append(i == 0 ? "; markers: " : ", ").append('[').append(i).append("] ").append(point(marker.getPosition()));
            if (marker.getTitle() != null) {
                line.append(" \"").append(Screen.clip(marker.getTitle())).append('"');
            }
        }
        // Each tile overlay's provider comes from its options; a heat map is described by the size
        // of its data collection, and any other provider only as a tile overlay.
        List<TileOverlay> overlays = ReflectionHelpers.getField(map, "tileOverlays");
        for (TileOverlay overlay : overlays) {
            Object provider = ((com.google.android.gms.maps.model.TileOverlayOptions) ReflectionHelpers.getField(overlay, "options"))
                    .getTileProvider();
            line.append(provider instanceof com.google.maps.android.heatmaps.HeatmapTileProvider
                    ? "; a heat map of " + ((Collection<?>) ReflectionHelpers.getField(provider, "mData")).size() + " points"
                    : "; a tile overlay");
        }
        return line.append(')').toString();
    }

    private static String point(LatLng at) {
        // Locale.ROOT and five decimals: (48.1, 11.5) prints "48.10000,11.50000"; a null point
        // prints "?".
        return at == null ? "?" : String.format(java.util.Locale.ROOT, "%.5f,%.5f", at.latitude, at.longitude);
    }

    /** The map whose fragment shows this view, or null. */
    static GoogleMap of(View view) {
        // Only a view whose class is exactly FrameLayout, not a subclass of it, goes on to the
        // fragment search.
        if (view.getClass() != FrameLayout.class) {
            return null;
        }
        // A view whose context unwraps to no activity has no fragments to search.
        Activity activity = Screen.activityOf(view.getContext());
        if (activity == null) {
            return null;
        }
        // The framework fragment manager is searched first, and the support manager only when that
        // finds nothing and the activity is a FragmentActivity.
        GoogleMap map = in(activity.getFragmentManager().getFragments(), view);
        if (map == null && activity instanceof android.support.v4.app.FragmentActivity) {
            map = in(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments(), view);
        }
        return map;
    }

    /**
     * Depth-first over the fragments and, through their child managers, the fragments nested in
     * them; a null list counts as empty.
     */
    private static GoogleMap in(List<?> fragments, View view) {
        for (Object fragment : fragments == null ? java.util.Collections.emptyList() : fragments) {
            View shown = null;
            Object children = null;
            if (fragment instanceof android.support.v4.app.Fragment) {
                shown = ((android.support.v4.app.Fragment) fragment).getView();
                children = ReflectionHelpers.getField(fragment, "mChildFragmentManager");
            } else if (fragment instanceof android.app.Fragment) {
                shown = ((android.app.Fragment) fragment).getView();
                children = ReflectionHelpers.getField(fragment, "mChildFragmentManager");
            }
            // The fragment's view must be this very view (same object) and the fragment a map
            // fragment; its GoogleMap is then read from its private "map" field.
            if (shown == view && (fragment instanceof SupportMapFragment || fragment instanceof MapFragment)) {
                return ReflectionHelpers.getField(fragment, "map");
            }
            // Recurses into a child manager of either kind, so a map fragment nested inside
            // another fragment is found as well.
            GoogleMap map = children instanceof android.support.v4.app.FragmentManager
                    ? in(((android.support.v4.app.FragmentManager) children).getFragments(), view)
                    : children instanceof android.app.FragmentManager
                    ? in(((android.app.FragmentManager) children).getFragments(), view) : null;
            if (map != null) {
                return map;
            }
        }
        return null;
    }

    /** The first map shown in the windows a touch reaches, or null. */
    private static GoogleMap shown(Screen screen) {
        // touchable lists the windows top first, so the map in the highest reachable window wins.
        for (View window : screen.touchable()) {
            GoogleMap map = shown(window);
            if (map != null) {
                return map;
            }
        }
        return null;
    }

    private static GoogleMap shown(View view) {
        // A view that is not shown hides its whole subtree, so a map in a hidden page or closed
        // drawer cannot be touched.
        if (!Screen.shown(view)) {
            return null;
        }
        GoogleMap map = of(view);
        // Walks the children depth-first and stops at the first map found.
        for (int i = 0; map == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            map = shown(((ViewGroup) view).getChildAt(i));
        }
        return map;
    }

    /** The person's touch on the shown map: "LAT,LNG" or "marker N". */
    static void touch(Screen screen, String rest) {
        GoogleMap map = shown(screen);
        String[] words = rest.split("\\s+");
        if (map == null) {
            Device.note("no map is shown");
            return;
        }
        // A single word with a comma is a point: `map 48.1,11.5` parses to at[0] 48.1 (latitude)
        // and at[1] 11.5 (longitude) and is delivered as a tap at that LatLng.
        if (words.length == 1 && words[0].contains(",")) {
            double[] at = Device.position(words[0]);
            GoogleMap.OnMapClickListener listener = ReflectionHelpers.getField(map, "onMapClickListener");
            // With no click listener set, the tap is only noted.
            if (listener == null) {
                Device.note("the map does nothing with a tap");
            } else {
                listener.onMapClick(new LatLng(at[0], at[1]));
            }
            return;
        }
        List<Marker> markers = ReflectionHelpers.getField(map, "markers");
        // Anything other than "marker" followed by digits gives -1; `marker 2` on a map with two
        // markers (indices 0 and 1) is out of range as well, and both cases print the usage with
        // the marker count.
        int number = words.length == 2 && words[0].equals("marker") && words[1].matches("\\d+") ? Integer.parseInt(words[1]) : -1;
        if (number < 0 || number >= markers.size()) {
            Device.note("map <lat>,<lng> | map marker <n> (the map has " + markers.size() + " markers)");
            return;
        }
        GoogleMap.OnMarkerClickListener listener = ReflectionHelpers.getField(map, "onMarkerClickListener");
        // A listener that returns true has handled the tap; with no listener, or one that returns
        // false, the camera centres on the marker and keeps the current zoom.
        if (listener == null || !listener.onMarkerClick(markers.get(number))) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(number).getPosition(), map.getCameraPosition().zoom));
        }
    }
}
