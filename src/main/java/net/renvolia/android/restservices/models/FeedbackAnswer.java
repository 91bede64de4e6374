/*
 * Value holder pairing a question id with an app account id. It is filled by the two-argument
 * constructor and is mutable through setters, and either value may be null.
 */
package net.renvolia.android.restservices.models;

public class FeedbackAnswer {

    private Long questionId;
    private String appAccountId;

    public FeedbackAnswer(Long questionId, String appAccountId) {
        this.questionId = questionId;
        this.appAccountId = appAccountId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public String getAppAccountId() {
        return appAccountId;
    }

    public void setAppAccountId(String appAccountId) {
        this.appAccountId = appAccountId;
    }
}
