// Stand-in for Play services' places AutocompleteFilter: restricts autocomplete to kinds of places (the stand-in answers nothing anyway).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
