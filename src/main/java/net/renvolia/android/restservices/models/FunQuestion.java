/*
 * Models a question with an id, text, a list of FunQuestionChoice options and the id of the
 * selected choice. It is Parcelable so it can travel between Android components, and it uses value
 * equality across all four fields. getChoice resolves the selected or any other id to its choice
 * object by scanning the list.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FunQuestion implements Parcelable {

    private Long id;
    private String question;
    private List<FunQuestionChoice> choices;
    private Long choiceId;

    public FunQuestion(Long id, String question, List<FunQuestionChoice> choices, Long choiceId) {
        this.id = id;
        this.question = question;
        this.choices = choices;
        this.choiceId = choiceId;
    }

    /**
     * Leaves id, question and choices null, so choices must be set before calling getChoice with a
     * non-null id.
     */
    public FunQuestion(Long choiceId) {
        this.choiceId = choiceId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A stored 0 for choiceId becomes
     * null, whereas id comes back as 0L, so a question written with a null id is read back with id
     * 0.
     */
    protected FunQuestion(Parcel in) {
        id = in.readLong();
        question = in.readString();
        choices = in.createTypedArrayList(FunQuestionChoice.CREATOR);
        long choiceId = in.readLong();
        this.choiceId = choiceId == 0 ? null : choiceId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<FunQuestionChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<FunQuestionChoice> choices) {
        this.choices = choices;
    }

    public Long getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(Long choiceId) {
        this.choiceId = choiceId;
    }

    /**
     * Linear scan comparing with equals, so boxed Longs match by value, not identity. A null id,
     * or no matching choice, returns null.
     */
    public FunQuestionChoice getChoice(Long id) {
        if (id != null) {
            for (FunQuestionChoice choice : choices) {
                if (id.equals(choice.getId())) {
                    return choice;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FunQuestion that = (FunQuestion) o;

        // Compares id, question, choices and choiceId, null-safely. choices uses List.equals, so
        // order matters and each element is compared through FunQuestionChoice.equals.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (question != null ? !question.equals(that.question) : that.question != null)
            return false;
        if (choices != null ? !choices.equals(that.choices) : that.choices != null) return false;
        return choiceId != null ? choiceId.equals(that.choiceId) : that.choiceId == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields with the 31 multiplier, keeping hashCode consistent with
        // equals.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (question != null ? question.hashCode() : 0);
        result = 31 * result + (choices != null ? choices.hashCode() : 0);
        result = 31 * result + (choiceId != null ? choiceId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null ids are written as 0, because writeLong cannot carry null.
        dest.writeLong(id == null ? 0 : id);
        dest.writeString(question);
        dest.writeTypedList(choices);
        dest.writeLong(choiceId == null ? 0 : choiceId);
    }

    public static final Creator<FunQuestion> CREATOR = new Creator<FunQuestion>() {
        @Override
        public FunQuestion createFromParcel(Parcel in) {
            return new FunQuestion(in);
        }

        @Override
        public FunQuestion[] newArray(int size) {
            return new FunQuestion[size];
        }
    };
}
