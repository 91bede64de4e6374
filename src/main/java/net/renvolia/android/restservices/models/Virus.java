/*
 * Mutable record with a numeric id, name, description and color string, each read and set through
 * plain accessors.
 */
package net.renvolia.android.restservices.models;

public class Virus {

    /**
     * Primitive long, so an unset id reads 0 rather than null.
     */
    private long id;
    private String name;
    private String description;
    /**
     * Stored as given text; nothing here parses or checks the color format.
     */
    private String color;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
