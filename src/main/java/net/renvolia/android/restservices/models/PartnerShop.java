/*
 * Read-only holder for a partner shop's id, names, exchange rate and amount limits. It has no
 * setters, and several getters substitute defaults for null fields.
 */
package net.renvolia.android.restservices.models;

/**
 * Holds data for a partner shop
 */

public class PartnerShop {
    private Long id;
    private String partnerName;
    private String shopName;
    private Double exchangeRate;
    private Double minAmount;
    private Double maxAmount;

    /**
     * Returns -1 when id is null.
     */
    public Long getId() {
        return id != null ? id : -1L;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getShopName() {
        return shopName != null ? shopName : "";
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    /**
     * A null minimum or maximum reads as 0.0, and the double return type means callers never see
     * null. partnerName and exchangeRate, by contrast, can return null.
     */
    public double getMinAmount() {
        return minAmount != null ? minAmount : 0.0d;
    }

    public double getMaxAmount() {
        return maxAmount != null ? maxAmount : 0.0d;
    }
}
