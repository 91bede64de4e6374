/*
 * Declares accessor pairs for twelve fields: five Strings (placeId, appAccId, name, address,
 * createdAt), six Double coordinates including north-east and south-west pairs, and a Long id.
 */
package io.realm;

public interface an {
    String realmGet$placeId();
    String realmGet$appAccId();
    String realmGet$name();
    String realmGet$address();
    Double realmGet$latitude();
    Double realmGet$longitude();
    Double realmGet$northEastLatitude();
    Double realmGet$northEastLongitude();
    Double realmGet$southWestLatitude();
    Double realmGet$southWestLongitude();
    String realmGet$createdAt();
    Long realmGet$id();

    /**
     * Setters mirror the getters in order and type; all are reference types, so each accepts null.
     */
    void realmSet$placeId(String value);
    void realmSet$appAccId(String value);
    void realmSet$name(String value);
    void realmSet$address(String value);
    void realmSet$latitude(Double value);
    void realmSet$longitude(Double value);
    void realmSet$northEastLatitude(Double value);
    void realmSet$northEastLongitude(Double value);
    void realmSet$southWestLatitude(Double value);
    void realmSet$southWestLongitude(Double value);
    void realmSet$createdAt(String value);
    void realmSet$id(Long value);
}
