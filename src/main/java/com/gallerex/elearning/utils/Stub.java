package com.gallerex.elearning.utils;

/**
 * A step a player screen can be handed and runs.
 */
public interface Stub extends Runnable {
}
