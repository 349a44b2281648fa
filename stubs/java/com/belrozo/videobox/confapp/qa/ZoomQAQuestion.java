// Stand-in for the meeting SDK's conference engine (no registry serves it): a question with its state and answers.
package com.belrozo.videobox.confapp.qa;

import java.util.ArrayList;
import java.util.List;

public class ZoomQAQuestion {
    private final String questionID;
    public final String text;
    private final String senderJID;
    private final boolean senderMyself;
    public boolean answered;
    public boolean dismissed;
    public boolean upvotedByMe;
    public boolean liveAnsweringByMe;
    public final List<ZoomQAAnswer> answers = new ArrayList<>();

    public ZoomQAQuestion(String questionID, String text, String senderJID, boolean senderMyself) {
        this.questionID = questionID;
        this.text = text;
        this.senderJID = senderJID;
        this.senderMyself = senderMyself;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getSenderJID() {
        return senderJID;
    }

    public boolean isSenderMyself() {
        return senderMyself;
    }

    public boolean isMarkedAsAnswered() {
        return answered;
    }

    public boolean isMarkedAsDismissed() {
        return dismissed;
    }

    public boolean isMySelfUpvoted() {
        return upvotedByMe;
    }

    public boolean hasTextAnswers() {
        return !answers.isEmpty();
    }

    public int getLiveAnsweringCount() {
        return liveAnsweringByMe ? 1 : 0;
    }

    public boolean amILiveAnswering() {
        return liveAnsweringByMe;
    }
}
