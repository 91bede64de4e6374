package net.renvolia.android.restservices.models;

import java.util.List;

/**
 * Positive question about an account; answered with a {@link PositiveAnswer} for one of its choices.
 */
public class PositiveQuestion {

    private Long id;
    private String question;
    private List<FunQuestionChoice> choices;

    public Long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returned as stored, not copied. May be null rather than empty when never set.
     */
    public List<FunQuestionChoice> getChoices() {
        return choices;
    }
}
