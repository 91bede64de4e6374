/*
 * One map point given by latitude, longitude and an integer heatLevel.
 */
package net.renvolia.android.restservices.models;

public class VirusReportPreview {

    /**
     * Primitive doubles, so an unset point reads 0.0, 0.0 rather than null.
     */
    private double latitude;

    private double longitude;

    /**
     * No range is enforced; any int is accepted.
     */
    private int heatLevel;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getHeatLevel() {
        return heatLevel;
    }

    public void setHeatLevel(int heatLevel) {
        this.heatLevel = heatLevel;
    }
}
