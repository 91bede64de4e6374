/*
 * Records that one app account picked a given choice, pairing the choice id with that account's
 * id.
 */
package net.renvolia.android.restservices.models;

/**
 * Model for answers
 */

public class PositiveAnswer {
    private Long idChoice;       //ID for choice
    private String chosenAppAccId;   //ID of the user who chose answer

    public Long getIdChoice() {
        return idChoice;
    }

    /**
     * This is the only constructor, so both values must be supplied at creation. Either may still
     * be null, and both can be changed later through the setters.
     */
    public PositiveAnswer(Long idChoice, String chosenAppAccId) {
        this.idChoice = idChoice;
        this.chosenAppAccId = chosenAppAccId;
    }

    public void setIdChoice(Long idChoice) {
        this.idChoice = idChoice;
    }

    public String getChosenAppAccId() {
        return chosenAppAccId;
    }

    public void setChosenAppAccId(String chosenAppAccId) {
        this.chosenAppAccId = chosenAppAccId;
    }
}
