/*
 * Carries summary figures for virus reports: how many reports there are and their average heat
 * level. Both are primitives that read 0 when never set.
 */
package net.renvolia.android.restservices.models;

public class VirusReportOverview {
    private long reportCount;
    private double averageHeatLevel;

    public long getReportCount() {
        return reportCount;
    }

    public void setReportCount(long reportCount) {
        this.reportCount = reportCount;
    }

    public double getAverageHeatLevel() {
        return averageHeatLevel;
    }

    public void setAverageHeatLevel(double averageHeatLevel) {
        this.averageHeatLevel = averageHeatLevel;
    }
}
