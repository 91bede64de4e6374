/*
 * A single answer option with an id, the choice text and an answer string. It is both a Realm
 * object and Parcelable, so FunQuestion can write its choices with writeTypedList and read them
 * back through CREATOR. The public no-argument constructor is the one Realm uses to instantiate
 * objects. Equality is by value over all three fields.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

public class FunQuestionChoice extends RealmObject implements Parcelable {

    private Long id;
    private String choice;
    private String answer;

    public FunQuestionChoice(){

    }

    /**
     * Mirrors writeToParcel's order. readValue restores the type tag written by writeValue, so a
     * null id survives the round trip as null.
     */
    private FunQuestionChoice(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        choice = in.readString();
        answer = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so a null id can be stored.
        dest.writeValue(id);
        dest.writeString(choice);
        dest.writeString(answer);
    }

    public static final Creator<FunQuestionChoice> CREATOR = new Creator<FunQuestionChoice>() {
        @Override
        public FunQuestionChoice createFromParcel(Parcel in) {
            return new FunQuestionChoice(in);
        }

        @Override
        public FunQuestionChoice[] newArray(int size) {
            return new FunQuestionChoice[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FunQuestionChoice that = (FunQuestionChoice) o;

        // Null-safe comparison of id, choice and answer. FunQuestion.equals depends on this
        // through its choices list.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (choice != null ? !choice.equals(that.choice) : that.choice != null) return false;
        return answer != null ? answer.equals(that.answer) : that.answer == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (choice != null ? choice.hashCode() : 0);
        result = 31 * result + (answer != null ? answer.hashCode() : 0);
        return result;
    }
}
