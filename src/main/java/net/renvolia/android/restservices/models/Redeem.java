/*
 * Holds a partner shop id, a penney amount and an email, each nullable, with plain setters and
 * getters that apply no validation.
 */
package net.renvolia.android.restservices.models;

public class Redeem {
    private Long partnerShopId;
    private Double penneyAmount;
    private String email;

    public void setPartnerShopId(Long partnerShopId) {
        this.partnerShopId = partnerShopId;
    }

    public void setPenneyAmount(Double penneyAmount) {
        this.penneyAmount = penneyAmount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getPartnerShopId() {
        return partnerShopId;
    }

    public Double getPenneyAmount() {
        return penneyAmount;
    }

    public String getEmail() {
        return email;
    }
}
