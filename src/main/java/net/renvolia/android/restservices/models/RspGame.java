/*
 * Holds two Integer choices, choice and aiChoice, and two Double amounts, penneyAmount and
 * sessionBalance. All may be null, and the accessors store and return values with no checks.
 */
package net.renvolia.android.restservices.models;

public class RspGame {
    private Integer choice;
    private Integer aiChoice;
    private Double penneyAmount;
    private Double sessionBalance;

    public Integer getChoice() {
        return choice;
    }

    public void setChoice(Integer choice) {
        this.choice = choice;
    }

    public Integer getAiChoice() {
        return aiChoice;
    }

    public void setAiChoice(Integer aiChoice) {
        this.aiChoice = aiChoice;
    }

    public Double getPenneyAmount() {
        return penneyAmount;
    }

    public void setPenneyAmount(Double penneyAmount) {
        this.penneyAmount = penneyAmount;
    }

    public Double getSessionBalance() {
        return sessionBalance;
    }

    public void setSessionBalance(Double sessionBalance) {
        this.sessionBalance = sessionBalance;
    }
}
