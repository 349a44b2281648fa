/*
 * Gets a video-info result back together with the caller's own key, so one listener can serve
 * several requests.
 */
package com.gallerex.elearning.network;

import com.gallerex.elearning.models.VideoInfoResponse;

/**
 * Gets the caller's key back with the parsed video info; result is null on failure.
 */
public interface ModelResultListener {
    void onResult(String key, VideoInfoResponse result);
}
