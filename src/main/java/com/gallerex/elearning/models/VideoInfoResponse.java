/*
 * Gson target for the video-info reply. Gson fills the private fields by reflection, and a key
 * missing from the JSON leaves its field null, so callers must check data, items and url before
 * indexing into them.
 */
package com.gallerex.elearning.models;

import java.util.List;

/**
 * The video-info reply: {"data":[{"items":[{"url":…},…]}]}, items 0, 1 and 2 being the play, SD
 * and HD stream URLs.
 */
public class VideoInfoResponse {

    private List<VideoInfo> data;

    public List<VideoInfo> getData() {
        return data;
    }

    public static class VideoInfo {
        private List<VideoInfoItem> items;

        public List<VideoInfoItem> getItems() {
            return items;
        }
    }

    public static class VideoInfoItem {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
