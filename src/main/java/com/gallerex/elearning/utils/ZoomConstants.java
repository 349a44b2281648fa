/*
 * Three public, mutable static strings that any code can read or set; the private constructor
 * prevents instances.
 */
package com.gallerex.elearning.utils;

/**
 * The meeting SDK's app key, secret and domain. The SDK in stubs/ is a stand-in, so they are
 * only handed on to it.
 */
public final class ZoomConstants {

    public static String apiKey = "";
    public static String apiSecret = "";
    public static String domain = "";

    private ZoomConstants() {
    }
}
