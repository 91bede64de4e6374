package net.renvolia.android;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
