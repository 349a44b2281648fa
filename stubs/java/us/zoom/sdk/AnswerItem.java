// Stand-in for the meeting SDK's public API (no registry serves it): an answer of the engine, with the ids it was cached under.
package us.zoom.sdk;

import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;

class AnswerItem implements IAnswerItem {
    private ZoomQAAnswer answer;
    private final String answerId;
    private final String questionId;

    AnswerItem(ZoomQAAnswer answer) {
        this.answer = answer;
        answerId = answer == null ? null : answer.getAnswerID();
        questionId = answer == null ? null : answer.getQuestionID();
    }

    void release() {
        answer = null;
    }

    @Override
    public String getQuestionID() {
        return questionId;
    }

    String getCacheAnswerId() {
        return answerId;
    }

    String getCacheQuestionId() {
        return questionId;
    }
}
