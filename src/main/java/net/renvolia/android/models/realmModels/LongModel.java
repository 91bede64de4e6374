/*
 * Wraps one Long in a Realm object so that a list of numbers can be stored as a RealmList. The two
 * static helpers convert between a plain List<Long> and that RealmList, in order and element by
 * element.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ap;

import java.util.ArrayList;
import java.util.List;

public class LongModel extends RealmObject implements ap {

    private Long    value;

    public LongModel() {
    }

    /**
     * Private, so generateRealmList is the only path that fills value from outside Realm.
     */
    private LongModel(Long value) {
        this.value = value;
    }

    public Long getValue() {
        return realmGet$value();
    }

    public void setValue(Long value) {
        realmSet$value(value);
    }


    /**
     * Unlike LinkModel's version, this accepts null and returns null. Null elements are wrapped as
     * they are.
     */
    static RealmList<LongModel> generateRealmList(List<Long> list) {
        if (list == null) return null;

        RealmList<LongModel> result = new RealmList<>();
        for (Long l : list) result.add(new LongModel(l));
        return result;
    }


    /**
     * Returns a mutable ArrayList. A wrapper whose value is null adds null to the result, so the
     * size always equals the input size.
     */
    static ArrayList<Long> convertToListOfLong(RealmList<LongModel> value) {
        if (value == null) return null;

        ArrayList<Long> result = new ArrayList<>();

        for (LongModel l : value) {
            result.add(l.getValue());
        }

        return result;
    }

    @Override
    public Long realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Long value) {
        this.value = value;
    }
}
