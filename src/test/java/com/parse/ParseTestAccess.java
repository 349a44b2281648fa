/*
 * Gives tests one call, reset, that logs out and tears Parse down, so the next test starts
 * uninitialized.
 */
package com.parse;

/** Test-only door into package-private Parse state (lives in the SDK's package). */
public final class ParseTestAccess {
    private ParseTestAccess() {}

    /** Undo Parse.initialize, so that the next test's application initializes it again. */
    public static void reset() {
        // Does nothing when Parse was never initialized.
        if (Parse.isInitialized()) {
            ParseUser.logOut();
            Parse.destroy();
            Parse.disableLocalDatastore();
        }
    }
}
