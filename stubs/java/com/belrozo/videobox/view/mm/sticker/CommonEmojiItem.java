// Stand-in for the meeting SDK's chat UI (no registry serves it): an emoji of the panel, by key and the text it puts out.
package com.belrozo.videobox.view.mm.sticker;

public class CommonEmojiItem {
    private final String key;
    private final String output;

    public CommonEmojiItem(String key, String output) {
        this.key = key;
        this.output = output;
    }

    public String getKey() {
        return key;
    }

    public String getOutput() {
        return output;
    }
}
