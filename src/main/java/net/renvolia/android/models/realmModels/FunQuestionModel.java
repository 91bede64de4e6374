/*
 * Stores a fun question, its list of choices and a choice id in Realm, and converts it to and from
 * the REST FunQuestion. The conversion constructor and toFunQuestion are package-private, so only
 * code in this package can call them. getChoice looks up one entry of the stored choices by id.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ae;

import java.util.ArrayList;

import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.FunQuestionChoice;

public class FunQuestionModel extends RealmObject implements ae {

    private Long id;
    private String question;
    /**
     * Holds the REST FunQuestionChoice objects directly instead of wrapping them in a separate
     * model class.
     */
    private RealmList<FunQuestionChoice> choices;
    private Long choiceId;

    public FunQuestionModel() {

    }

    /**
     * Copies the choices through an array into a new RealmList, so the source FunQuestion must
     * carry a non-null choice list.
     */
    FunQuestionModel(FunQuestion funQuestion) {
        this.id = funQuestion.getId();
        this.question = funQuestion.getQuestion();
        this.choices = new RealmList<>(funQuestion.getChoices().toArray(new FunQuestionChoice[funQuestion.getChoices().size()]));
        this.choiceId = funQuestion.getChoiceId();
    }

    FunQuestion toFunQuestion() {
        // Copies the choices into a new ArrayList so the returned FunQuestion does not hold this
        // model's RealmList.
        return new FunQuestion(realmGet$id(), realmGet$question(), new ArrayList<>(realmGet$choices()), realmGet$choiceId());
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getQuestion() {
        return realmGet$question();
    }

    public void setQuestion(String question) {
        realmSet$question(question);
    }

    public RealmList<FunQuestionChoice> getChoices() {
        return realmGet$choices();
    }

    public void setChoices(RealmList<FunQuestionChoice> choices) {
        realmSet$choices(choices);
    }

    public Long getChoiceId() {
        return realmGet$choiceId();
    }

    public void setChoiceId(Long choiceId) {
        realmSet$choiceId(choiceId);
    }

    /**
     * Returns the first stored choice whose id equals the given one, null when no choice matches,
     * and null at once for a null id without reading the list.
     */
    public FunQuestionChoice getChoice(Long choiceId) {
        if (choiceId != null) {
            for (Object item : realmGet$choices()) {
                // The raw RealmList yields Object items, so each one is cast back to
                // FunQuestionChoice before its id is compared.
                FunQuestionChoice choice = (FunQuestionChoice) item;
                if (choiceId.equals(choice.getId())) {
                    return choice;
                }
            }
        }
        return null;
    }

    @Override
    public Long realmGet$choiceId() {
        return choiceId;
    }

    @Override
    public RealmList realmGet$choices() {
        return choices;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$question() {
        return question;
    }

    @Override
    public void realmSet$choiceId(Long choiceId) {
        this.choiceId = choiceId;
    }

    @Override
    public void realmSet$choices(RealmList choices) {
        this.choices = choices;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$question(String question) {
        this.question = question;
    }
}
