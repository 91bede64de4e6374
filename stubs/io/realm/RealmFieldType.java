// Stand-in for Realm's io.realm.RealmFieldType: the kinds of field a RealmObjectSchema describes.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    BINARY,
    DATE,
    FLOAT,
    DOUBLE,
    OBJECT,
    LIST
}
