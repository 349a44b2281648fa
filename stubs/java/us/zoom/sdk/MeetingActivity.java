// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): the SDK's meeting screen, which an app may extend; here it is the stand-in meeting screen.
package us.zoom.sdk;

import com.belrozo.videobox.ConfActivity;

public class MeetingActivity extends ConfActivity {
}
