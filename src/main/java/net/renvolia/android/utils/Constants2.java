/*
 * Shared constants: a -1 sentinel, a delay, size limits, and string keys for extras, including a
 * p2p group.
 */
package net.renvolia.android.utils;

public final class Constants2 {

    public static final int noValue = -1;
    /**
     * NO_VALUE and noValue hold the same -1, so either works as the sentinel.
     */
    public static final int NO_VALUE = noValue;
    /**
     * A boxed Double; it unboxes automatically when compared with a double.
     */
    public static final Double maxAmount = Double.MAX_VALUE;
    /**
     * In milliseconds, so two seconds.
     */
    public static final long delayMillis = 2000L;

    public static final int maxCount = 6;
    public static final int maxLength = 10;

    public static final String keyboardHeightKey = "keyboardHeight";
    public static final String generateSecretCodeKey = "generateSecretCode";
    public static final String fromCreditsKey = "fromCredits";
    public static final String peerHistoryItemKey = "peerHistoryItem";

    public static final String peer2PeerAccountIdKey = "p2pAccountId";
    public static final String peer2PeerUserNameKey = "p2pUserName";
    public static final String peer2PeerUserAvatarKey = "p2pUserAvatar";
    public static final String peer2PeerSecretCodeKey = "p2pSecretCode";
    public static final String peer2PeerPenneyAmountKey = "p2pPenneyAmount";
    public static final String peer2PeerDeviceCodeIdKey = "p2pDeviceCodeId";

    /**
     * These EXTRA_ names have the same string values as the p2p keys above, so an extra written
     * under one name can be read under the other. The secret code key has no EXTRA_ counterpart.
     */
    public static final String EXTRA_ACCOUNT_ID = peer2PeerAccountIdKey;
    public static final String EXTRA_USER_NAME = peer2PeerUserNameKey;
    public static final String EXTRA_AVATAR = peer2PeerUserAvatarKey;
    public static final String EXTRA_PENNEY_AMOUNT = peer2PeerPenneyAmountKey;
    public static final String EXTRA_DEVICE_CODE = peer2PeerDeviceCodeIdKey;

    public static final String share_fun_question = "share_fun_question";
    public static final String share_answered_fun_question = "share_answered_fun_question";

    private Constants2() {
    }
}
