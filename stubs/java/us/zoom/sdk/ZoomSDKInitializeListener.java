// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): the listener that hears how initializing ended.
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
