/*
 * Holds a three-string check whose isValid returns true for every input, null included.
 */
package net.renvolia.android;

public class Validator {
    //////////////////////////////////////
    // VALIDATION                       //
    //////////////////////////////////////
    public static boolean isValid(String firstArg, String secondArg, String thirdArg) {
        return true;
    }
}
