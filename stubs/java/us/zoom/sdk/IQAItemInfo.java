// Stand-in for the meeting SDK's public API (no registry serves it): a question as the Q&A controller lists it.
package us.zoom.sdk;

public interface IQAItemInfo {
    String getQuestionID();
    boolean isSenderMyself();
    boolean isMarkedAsAnswered();
    boolean isMarkedAsDismissed();
    boolean hasTextAnswers();
    boolean hasLiveAnswers();
    boolean isMySelfUpvoted();
}
