/*
 * Carries a latitude, longitude, radius and type, all fixed at construction; there are no getters
 * or setters.
 */
package net.renvolia.android.restservices.models;

public class RestLocationRequest {

    private Double latitude;
    private Double longitude;
    private Double radius;
    private String type;

    public RestLocationRequest(Double latitude, Double longitude, Double radius, String type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.type = type;
    }
}
