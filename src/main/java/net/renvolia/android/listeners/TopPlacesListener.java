/*
 * Receives the list of top places once they have been loaded.
 */
package net.renvolia.android.listeners;

import java.util.ArrayList;

import net.renvolia.android.restservices.models.Place;

public interface TopPlacesListener {

    void onTopPlacesLoaded(ArrayList<Place> places);
}
