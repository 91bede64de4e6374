/*
 * Holds a single flag, set once in the constructor and read back through isRoleChanged().
 */
package net.renvolia.android.models;

public class MessageUpdateCommunities {
    private boolean isRoleChanged;

    public MessageUpdateCommunities(boolean isRoleChanged) {
        this.isRoleChanged = isRoleChanged;
    }

    public boolean isRoleChanged() {
        return isRoleChanged;
    }
}
