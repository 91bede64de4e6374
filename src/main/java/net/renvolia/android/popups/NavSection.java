/*
 * Lists the app's navigation sections with their display labels. FloatingButtonHelper writes the
 * matching label into the bot session input for the fragment being shown.
 */
package net.renvolia.android.popups;

public enum  NavSection {

    HOME("Home"),
    CHATS("Chats"),
    CALLS("Calls"),
    CONTACTS("Contacts"),
    TIMELINE("Timeline"),
    SPOT("Spot"),
    SOS("SOS"),
    PLACES("Places"),
    COMMUNITY("Community"),
    MY_ACCOUNT("My account");

    private final String label;

    private NavSection(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
