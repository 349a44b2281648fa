// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): what the SDK is initialized with.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
    public boolean enableLog;
}
