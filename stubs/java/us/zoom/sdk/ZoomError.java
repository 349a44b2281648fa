// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): its error codes.
package us.zoom.sdk;

public interface ZoomError {
    int ZOOM_ERROR_SUCCESS = 0;
}
