// Stand-in for the meeting SDK's support library (no registry serves it): marks a listener.
package us.zoom.androidlib.util;

public interface IListener {
}
