/*
 * Holds the parts of a place's address and joins them into one line: the country, five
 * administrative levels, locality, sublocality, neighborhood and route. The full constructor turns
 * empty strings into null, while the setters store values as given. getAddressLine therefore
 * checks each part for both null and empty before using it.
 */
package net.renvolia.android.restservices.models;

import android.text.TextUtils;

public class VirusArea {
    private String country;
    private String administrativeArea1;
    private String administrativeArea2;
    private String administrativeArea3;
    private String administrativeArea4;
    private String administrativeArea5;
    private String locality;
    private String sublocality;
    private String neighborhood;
    private String route;

    /**
     * Leaves every part null, which makes getAddressLine return an empty string.
     */
    public VirusArea() {
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so each part ends up either null or a
     * non-empty string; whitespace-only strings are kept.
     */
    public VirusArea(String country,
                     String administrativeArea1,
                     String administrativeArea2,
                     String administrativeArea3,
                     String administrativeArea4,
                     String administrativeArea5,
                     String locality,
                     String sublocality,
                     String neighborhood,
                     String route) {
        this.country = TextUtils.isEmpty(country) ? null : country;
        this.administrativeArea1 = TextUtils.isEmpty(administrativeArea1) ? null : administrativeArea1;
        this.administrativeArea2 = TextUtils.isEmpty(administrativeArea2) ? null : administrativeArea2;
        this.administrativeArea3 = TextUtils.isEmpty(administrativeArea3) ? null : administrativeArea3;
        this.administrativeArea4 = TextUtils.isEmpty(administrativeArea4) ? null : administrativeArea4;
        this.administrativeArea5 = TextUtils.isEmpty(administrativeArea5) ? null : administrativeArea5;
        this.locality = TextUtils.isEmpty(locality) ? null : locality;
        this.sublocality = TextUtils.isEmpty(sublocality) ? null : sublocality;
        this.neighborhood = TextUtils.isEmpty(neighborhood) ? null : neighborhood;
        this.route = TextUtils.isEmpty(route) ? null : route;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Unlike the constructor, the setters do not map "" to null; getAddressLine skips such values
     * anyway.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getAdministrativeArea1() {
        return administrativeArea1;
    }

    public void setAdministrativeArea1(String administrativeArea1) {
        this.administrativeArea1 = administrativeArea1;
    }

    public String getAdministrativeArea2() {
        return administrativeArea2;
    }

    public void setAdministrativeArea2(String administrativeArea2) {
        this.administrativeArea2 = administrativeArea2;
    }

    public String getAdministrativeArea3() {
        return administrativeArea3;
    }

    public void setAdministrativeArea3(String administrativeArea3) {
        this.administrativeArea3 = administrativeArea3;
    }

    public String getAdministrativeArea4() {
        return administrativeArea4;
    }

    public void setAdministrativeArea4(String administrativeArea4) {
        this.administrativeArea4 = administrativeArea4;
    }

    public String getAdministrativeArea5() {
        return administrativeArea5;
    }

    public void setAdministrativeArea5(String administrativeArea5) {
        this.administrativeArea5 = administrativeArea5;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSublocality() {
        return sublocality;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * Appends each present part followed by one space, going from the most specific part (route)
     * to the most general (country), then trims the trailing space. For example, route "R",
     * locality "L" and country "C" with the rest null give "R L C". When every part is null or
     * empty, the result is "".
     */
    public String getAddressLine() {
        String result = "";
        // Without the null check, string concatenation would append the text "null". The empty
        // check keeps a blank part from adding an extra space.
        if (route != null && !"".equals(route)) {
            result += route + " ";
        }
        if (neighborhood != null && !"".equals(neighborhood)) {
            result += neighborhood + " ";
        }
        if (sublocality != null && !"".equals(sublocality)) {
            result += sublocality + " ";
        }
        if (locality != null && !"".equals(locality)) {
            result += locality + " ";
        }
        if (administrativeArea5 != null && !"".equals(administrativeArea5)) {
            result += administrativeArea5 + " ";
        }
        if (administrativeArea4 != null && !"".equals(administrativeArea4)) {
            result += administrativeArea4 + " ";
        }
        if (administrativeArea3 != null && !"".equals(administrativeArea3)) {
            result += administrativeArea3 + " ";
        }
        if (administrativeArea2 != null && !"".equals(administrativeArea2)) {
            result += administrativeArea2 + " ";
        }
        if (administrativeArea1 != null && !"".equals(administrativeArea1)) {
            result += administrativeArea1 + " ";
        }
        // Country is appended last, so it always ends the line when present.
        if (country != null && !"".equals(country)) {
            result += country + " ";
        }
        // trim removes the single trailing space, and also any leading whitespace in the first
        // part or trailing whitespace in the last part.
        return result.trim();
    }
}
