/*
 * Accessor pairs for FunQuestionModel's id, question, choices list and choiceId; ad implements
 * them, and its copy methods call them through casts to ae.
 */
package io.realm;

import net.renvolia.android.restservices.models.FunQuestionChoice;

public interface ae {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$question();
    public void realmSet$question(String value);
    public RealmList<FunQuestionChoice> realmGet$choices();
    public void realmSet$choices(RealmList<FunQuestionChoice> value);
    public Long realmGet$choiceId();
    public void realmSet$choiceId(Long value);
}
