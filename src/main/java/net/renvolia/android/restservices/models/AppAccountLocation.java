/*
 * Read-only pair of a name and an icon, exposed through getters only.
 */
package net.renvolia.android.restservices.models;

public class AppAccountLocation {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
