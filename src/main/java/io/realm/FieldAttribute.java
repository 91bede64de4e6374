/*
 * Declares three field attributes: INDEXED, PRIMARY_KEY and REQUIRED.
 */
package io.realm;

public enum FieldAttribute {
    INDEXED,

    PRIMARY_KEY,

    REQUIRED
}
