/*
 * One chat kind, paired with the string value it carries.
 */
package chat;

public enum ChatType {
    GROUP_CHAT("group_chat");

    private final String value;

    ChatType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
