// Stand-in for the YouTube Android Player API's YouTubeInitializationResult.
package com.google.android.youtube.player;

/**
 * No constants here, unlike the library.
 */
public enum YouTubeInitializationResult {
}
