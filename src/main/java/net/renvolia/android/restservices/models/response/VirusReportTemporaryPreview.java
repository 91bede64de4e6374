/*
 * Marked deprecated; holds a latitude and longitude pair with a heat level and a virus id, all
 * primitives so none of them can be null.
 */
package net.renvolia.android.restservices.models.response;

@Deprecated
public class VirusReportTemporaryPreview {

    private double latitude;

    private double longitude;

    private int heatLevel;

    private long virusId;

    /**
     * The only constructor takes every field, so each instance starts fully set; the setters
     * change values afterwards.
     */
    public VirusReportTemporaryPreview(double latitude, double longitude, int heatLevel, long virusId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.heatLevel = heatLevel;
        this.virusId = virusId;
    }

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

    public long getVirusId() {
        return virusId;
    }

    public void setVirusId(long virusId) {
        this.virusId = virusId;
    }
}
