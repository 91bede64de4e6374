/*
 * Stores one user interest as a Realm record: a category and a tag name keyed by a Long id. The
 * public getters and setters go through the realmGet$ and realmSet$ methods, which read and write
 * the fields directly.
 */
package net.renvolia.android.restservices.models;

import io.realm.RealmObject;
import io.realm.co;
import io.realm.annotations.PrimaryKey;

public class UserInterest extends RealmObject implements co {

    /**
     * Primary key, so Realm holds at most one interest per id.
     */
    @PrimaryKey    private Long id;
    private String category;
    private String tagName;

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public String getTagName() {
        return realmGet$tagName();
    }

    public void setTagName(String tagName) {
        realmSet$tagName(tagName);
    }

    @Override
    public String realmGet$category() {
        return this.category;
    }

    @Override
    public Long realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$tagName() {
        return this.tagName;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$tagName(String tagName) {
        this.tagName = tagName;
    }
}
