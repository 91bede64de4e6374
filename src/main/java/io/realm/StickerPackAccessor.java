/*
 * Declares getter/setter pairs for StickerPack's four stored fields; the proxy class implements
 * them and its copy routines call them through casts.
 */
package io.realm;

/**
 * Proxy interface of {@link net.renvolia.android.restservices.models.StickerPack}.
 */
public interface StickerPackAccessor {

    Long realmGet$id();

    void realmSet$id(Long value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$type();

    void realmSet$type(String value);

    byte[] realmGet$iconBytes();

    void realmSet$iconBytes(byte[] value);
}
