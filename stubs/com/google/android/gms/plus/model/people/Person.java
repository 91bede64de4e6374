// Stand-in for Play services' Google+ Person: a Google+ profile.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getId();

    String getDisplayName();

    String getCurrentLocation();

    Image getImage();

    interface Image {

        String getUrl();
    }
}
