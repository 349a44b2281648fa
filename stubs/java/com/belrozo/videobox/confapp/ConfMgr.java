// Stand-in for the meeting SDK's conference engine (no registry serves it): the meeting's state as the parts read and change it.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.poll.PollingMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

public class ConfMgr {
    private static final ConfMgr instance = new ConfMgr();

    public CmmConfContext confContext;
    public CmmConfStatus confStatus;
    public CmmUser myself;
    public CmmUserList userList;
    public ZoomQAComponent qaComponent;
    public InterpretationMgr interpretation;
    public PollingMgr pollObj;
    public boolean viewOnlyMeeting;
    public boolean allowAskQuestionAnonymously;
    public boolean allowAttendeeAnswerQuestion;
    public boolean allowAttendeeUpvoteQuestion;
    public boolean allowAttendeeViewAllQuestion;

    public static ConfMgr getInstance() {
        return instance;
    }

    public CmmConfContext getConfContext() {
        return confContext;
    }

    public CmmConfStatus getConfStatusObj() {
        return confStatus;
    }

    public CmmUser getMyself() {
        return myself;
    }

    public CmmUserList getUserList() {
        return userList;
    }

    public ZoomQAComponent getQAComponent() {
        return qaComponent;
    }

    public InterpretationMgr getInterpretationObj() {
        return interpretation;
    }

    public PollingMgr getPollObj() {
        return pollObj;
    }

    public boolean isViewOnlyMeeting() {
        return viewOnlyMeeting;
    }

    public boolean isValidCallForQA() {
        return confContext != null && qaComponent != null;
    }

    public boolean isAllowAskQuestionAnonymously() {
        return allowAskQuestionAnonymously;
    }

    public boolean isAllowAttendeeAnswerQuestion() {
        return allowAttendeeAnswerQuestion;
    }

    public boolean isAllowAttendeeUpvoteQuestion() {
        return allowAttendeeUpvoteQuestion;
    }

    public boolean isAllowAttendeeViewAllQuestion() {
        return allowAttendeeViewAllQuestion;
    }

    /** The host's Q&A switches: 123/124 anonymous questions, 125/126 view all, 127/128 upvote, 129/130 comments (on/off). */
    public boolean handleConfCmd(int cmd) {
        switch (cmd) {
            case 123: case 124: allowAskQuestionAnonymously = cmd == 123; return true;
            case 125: case 126: allowAttendeeViewAllQuestion = cmd == 125; return true;
            case 127: case 128: allowAttendeeUpvoteQuestion = cmd == 127; return true;
            case 129: case 130: allowAttendeeAnswerQuestion = cmd == 129; return true;
            default: return false;
        }
    }
}
