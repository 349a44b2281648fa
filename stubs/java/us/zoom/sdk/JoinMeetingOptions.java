// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): the options of a join (the app keeps the defaults).
package us.zoom.sdk;

public class JoinMeetingOptions {
}
