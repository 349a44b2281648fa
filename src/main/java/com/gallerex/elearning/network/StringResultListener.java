/*
 * Receives a request's text result together with the key it was issued under; null signals
 * failure.
 */
package com.gallerex.elearning.network;

public interface StringResultListener {
    void onResult(String key, String result);
}
