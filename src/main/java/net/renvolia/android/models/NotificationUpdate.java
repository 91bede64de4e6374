/*
 * Holds a count of unread notifications as a nullable Long.
 */
package net.renvolia.android.models;

public class NotificationUpdate {

    private Long countUnreadNotifications;

    /**
     * Leaves the count null until setCountUnreadNotifications is called, so a reader must handle
     * null rather than assume zero.
     */
    public NotificationUpdate(){};

    public NotificationUpdate(Long countUnreadNotifications) {
        this.countUnreadNotifications = countUnreadNotifications;
    }

    public Long getCountUnreadNotifications() {
        return countUnreadNotifications;
    }

    public void setCountUnreadNotifications(Long countUnreadNotifications) {
        this.countUnreadNotifications = countUnreadNotifications;
    }
}
