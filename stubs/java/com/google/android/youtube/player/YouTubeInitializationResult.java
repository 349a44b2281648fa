// Stand-in for the YouTube Android Player API: no registry serves its jar, and it needs the YouTube app.
package com.google.android.youtube.player;

/** Why initializing failed; the stand-in always initializes, so it never reports one. */
public enum YouTubeInitializationResult {
    /**
     * The library's enum lists more results, SUCCESS among them.
     */
    SERVICE_MISSING
}
