package io.realm;

public enum aa {
    INDEXED,

    PRIMARY_KEY,

    REQUIRED
}
