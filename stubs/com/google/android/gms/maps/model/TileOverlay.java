// Stand-in for Play services' maps TileOverlay: an overlay kept by a GoogleMap with its options (no tiles are drawn).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {

    private final Collection<TileOverlay> map;
    private final TileOverlayOptions options;

    public TileOverlay(Collection<TileOverlay> map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
