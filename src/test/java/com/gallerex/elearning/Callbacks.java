/*
 * Polls a condition while draining the paused Robolectric main looper, so results that SDK worker
 * threads post are run between checks, and fails with an AssertionError once twenty seconds pass
 * without the condition holding.
 */
package com.gallerex.elearning;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for what the SDKs post to the paused main looper: idles it until the condition holds,
 * letting their network threads run in between.
 */
public final class Callbacks {
    private Callbacks() {}

    public static void waitUntil(BooleanSupplier done) {
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("not done within 20 s");
            try {
                // The short sleep gives the network threads time to post before the next idle; an
                // interrupt keeps the thread's flag set and fails the wait.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
