// Stand-in for the meeting SDK's public API (no registry serves it): a question of the engine, read through while held (nothing once released).
package us.zoom.sdk;

import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

class QAItemInfo implements IQAItemInfo {
    private ZoomQAQuestion question;

    QAItemInfo(ZoomQAQuestion question) {
        this.question = question;
    }

    void release() {
        question = null;
    }

    @Override
    public String getQuestionID() {
        return question == null ? null : question.getQuestionID();
    }

    @Override
    public boolean isSenderMyself() {
        return question != null && question.isSenderMyself();
    }

    @Override
    public boolean isMarkedAsAnswered() {
        return question != null && question.isMarkedAsAnswered();
    }

    @Override
    public boolean isMarkedAsDismissed() {
        return question != null && question.isMarkedAsDismissed();
    }

    @Override
    public boolean hasTextAnswers() {
        return question != null && question.hasTextAnswers();
    }

    @Override
    public boolean hasLiveAnswers() {
        return question != null && question.getLiveAnsweringCount() > 0;
    }

    @Override
    public boolean isMySelfUpvoted() {
        return question != null && question.isMySelfUpvoted();
    }
}
