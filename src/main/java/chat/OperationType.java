/*
 * Operation kinds; accepting an invite is the only one.
 */
package chat;

public enum OperationType {
    ACCEPT_INVITE
}
