// Stand-in for Play services' maps TileOverlay: an overlay kept by a GoogleMap (no tiles are drawn).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {

    private final Collection<TileOverlay> map;

    public TileOverlay(Collection<TileOverlay> map, TileOverlayOptions options) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
