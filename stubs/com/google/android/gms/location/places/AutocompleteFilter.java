// Stand-in for Play services' places AutocompleteFilter: restricts autocomplete to kinds of places (the stand-in does not restrict).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
