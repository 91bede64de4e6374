/*
 * Carries the three values that decide a transaction charge: the amount, whether the transaction
 * is free, and the size limit for free transactions.
 */
package net.renvolia.android.restservices.models;

public class ChargeConditions {

    private Double chargeAmount;
    private Boolean freeTransaction;
    private Double freeTransactionMaxSize;


    public ChargeConditions(Double chargeAmount, Boolean freeTransaction, Double freeTransactionMaxSize) {
        this.chargeAmount = chargeAmount;
        this.freeTransaction = freeTransaction;
        this.freeTransactionMaxSize = freeTransactionMaxSize;
    }

    /**
     * These getters unbox into primitives and throw NullPointerException on a null field.
     * isObjectValid, which is true only when all three values are present, guards them.
     */
    public double getChargeAmount() {
        return chargeAmount;
    }

    public boolean isFreeTransaction() {
        return freeTransaction;
    }

    public double getFreeTransactionMaxSize() {
        return freeTransactionMaxSize;
    }

    public boolean isObjectValid(){
        if (chargeAmount == null || freeTransaction == null || freeTransactionMaxSize == null) {
            return false;
        }
        return true;
    }

}
