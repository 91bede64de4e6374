// Stand-in for Play services' maps TileProvider: gives the tile images of an overlay (android-maps-utils' heat maps implement it).
package com.google.android.gms.maps.model;

public interface TileProvider {

    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
