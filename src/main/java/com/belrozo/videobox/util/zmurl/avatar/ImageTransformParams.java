/*
 * Holder of avatar shaping settings, set once in the constructor and read through getters. It does
 * no validation, so any type, colour, size or scale is kept as given.
 */
package com.belrozo.videobox.util.zmurl.avatar;

/**
 * The shape asked for an avatar: its type, a border colour and a size in pixels times a scale.
 */
public class ImageTransformParams {
    /**
     * Read only through isEnabled; nothing in this class acts on it.
     */
    private final boolean enabled;
    private final int transformType;
    private final int borderColor;
    private final int size;
    private final float scale;

    public ImageTransformParams(boolean enabled, int transformType, int borderColor, int size, float scale) {
        this.enabled = enabled;
        this.transformType = transformType;
        this.borderColor = borderColor;
        this.size = size;
        this.scale = scale;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTransformType() {
        return transformType;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getSize() {
        return size;
    }

    public float getScale() {
        return scale;
    }
}
