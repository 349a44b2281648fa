package com.gallerex.elearning.utils;

/**
 * Marks the app's screens, fragments and adapters; it declares nothing.
 */
public interface Marker {
}
