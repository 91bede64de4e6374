// Stand-in for Google Play in-app billing's SkuDetails: a product's details as JSON.
package net.renvolia.android;

public class SkuDetails {

    private final String json;

    public SkuDetails(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
