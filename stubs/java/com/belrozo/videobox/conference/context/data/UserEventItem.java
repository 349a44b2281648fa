// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): one user in a user event.
package com.belrozo.videobox.conference.context.data;

public class UserEventItem {
}
