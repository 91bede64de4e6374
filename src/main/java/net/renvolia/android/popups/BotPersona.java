/*
 * Enumerates the bot personas, each with a lookup name and a float minimum and maximum speed.
 * findByName maps a stored name string back to its constant.
 */
package net.renvolia.android.popups;

/**
 * different faces the bot can have
 */
public enum  BotPersona {

    PENELOPE("penelope", .9f, 1.3f),
    MAYA("maya", 1.1f, 1.7f),
    ANA("ana", .8f, 1.8f),
    PREITY("preity", 1.2f, 1.9f);

    private String name;
    private float minSpeed;
    private float maxSpeed;

    private BotPersona(String name, float minSpeed, float maxSpeed) {
        this.name = name;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }

    public String getName() {
        return name;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Scans every constant in declaration order, comparing names with equals. It returns null when
     * nothing matches, and also for a null argument, because equals(null) is false; callers must
     * check the result.
     */
    public static BotPersona findByName(String name){
        for (BotPersona available : BotPersona.values()){
            if (available.getName().equals(name)){
                return available;
            }
        }
        return null;
    }

}
