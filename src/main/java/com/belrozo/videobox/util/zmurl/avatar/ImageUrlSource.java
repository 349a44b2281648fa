/*
 * Immutable pair of an avatar source string and its shaping settings. Both are stored as given
 * with no checks, so either may be null.
 */
package com.belrozo.videobox.util.zmurl.avatar;

/**
 * Where an avatar comes from (a URL or a contact's content URI) and how it is to be shaped.
 */
public class ImageUrlSource {
    private final String url;
    private final ImageTransformParams transformParams;

    public ImageUrlSource(String url, ImageTransformParams transformParams) {
        this.url = url;
        this.transformParams = transformParams;
    }

    public String getUrl() {
        return url;
    }

    public ImageTransformParams getTransformParams() {
        return transformParams;
    }
}
