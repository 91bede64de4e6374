package io.realm;

public enum cc {

    ASCENDING(true),
    DESCENDING(false);

    // true for ascending order
    private final boolean c;

    private cc(boolean ascending) {
        this.c = ascending;
    }

    public boolean a() {
        return c;
    }
}
