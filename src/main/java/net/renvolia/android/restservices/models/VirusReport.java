/*
 * Holds one report about a virus: the reporting account, a creation time as a long, the virus id,
 * a heat level, a free comment, an area and optional coordinates. The coordinates are boxed
 * Doubles, so a report can carry no position at all.
 */
package net.renvolia.android.restservices.models;

public class VirusReport {
    private Long id;
    private AppAccount author;
    /**
     * This is a primitive, so it reads 0 unless set by something outside the shown constructors;
     * no setter exists for it.
     */
    private long createdAt;
    private Long virusId;
    private Integer heatLevel;
    private String comment;
    private VirusArea area;
    private Double latitude;
    private Double longitude;

    public VirusReport() {

    }

    /**
     * Fills only the report's own content. The id, author and createdAt fields stay null, null and
     * 0, and the class has no setters for them.
     */
    public VirusReport(Long virusId,
                       String comment, Integer heatLevel,
                       VirusArea area,
                       Double latitude, Double longitude) {
        this.virusId = virusId;
        this.comment = comment;
        this.heatLevel = heatLevel;
        this.area = area;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }


    public Long getId() {
        return id;
    }

    public AppAccount getAuthor() {
        return author;
    }

    public Long getVirusId() {
        return virusId;
    }

    public void setVirusId(Long virusId) {
        this.virusId = virusId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getHeatLevel() {
        return heatLevel;
    }

    public void setHeatLevel(Integer heatLevel) {
        this.heatLevel = heatLevel;
    }

    public VirusArea getArea() {
        return area;
    }

    public void setArea(VirusArea area) {
        this.area = area;
    }

    public long getCreatedAt() {
        return createdAt;
    }

}
