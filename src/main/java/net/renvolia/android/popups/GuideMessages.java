/*
 * Holds, as a mutable static string, the text announcing that the guide will end.
 */
package net.renvolia.android.popups;

public class GuideMessages {

    public static String terminatedMessage = "The guide will be terminated.";

}
