/*
 * Wraps a single String as a Realm object so a list of strings can be stored as a RealmList. Two
 * static helpers convert a List<String> to a RealmList<StringModel> and back, keeping element
 * order.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cm;

import java.util.ArrayList;
import java.util.List;

public class StringModel extends RealmObject implements cm {

    private String value;

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public StringModel() {
    }

    public StringModel(String string) {
        value = string;
    }

    /**
     * null maps to null and an empty list to an empty RealmList. A null element becomes a
     * StringModel whose value is null.
     */
    static RealmList<StringModel> generateRealmList(List<String> stringList) {
        RealmList<StringModel> result;
        if (stringList == null) {
            result = null;
        } else {
            result = new RealmList<>();
            for (String string : stringList) {
                result.add(new StringModel(string));
            }
        }
        return result;
    }

    /**
     * Reverse of generateRealmList, reading each value through getValue. ["a", "b"] stored earlier
     * comes back as ["a", "b"].
     */
    static List<String> convertToListOfString(RealmList<StringModel> stringModels) {
        List<String> result;
        if (stringModels == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (StringModel stringModel : stringModels) {
                result.add(stringModel.getValue());
            }
        }
        return result;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
