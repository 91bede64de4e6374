package net.renvolia.android.restservices.models;

/**
 * Anonymous feedback question shown in the feed; answered with a {@link FeedbackAnswer}.
 */
public class FeedbackQuestion {

    private Long id;
    private String question;

    /**
     * No setters. On a default-built instance both fields stay null.
     */
    public Long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }
}
