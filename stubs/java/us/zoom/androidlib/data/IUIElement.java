// Stand-in for the meeting SDK's support library (no registry serves it): a screen part that deferred actions run against.
package us.zoom.androidlib.data;

public interface IUIElement {
}
