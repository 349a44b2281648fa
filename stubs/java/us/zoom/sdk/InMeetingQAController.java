// Stand-in for the meeting SDK's public API (no registry serves it): the in-meeting Q&A controller and its listener.
package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public interface InMeetingQAController {
    void addQAListener(InMeetingQAListener listener);
    void removeQAListener(InMeetingQAListener listener);
    boolean isQAEnabled();
    boolean isAskQuestionAnonymouslyEnabled();
    boolean isQACommentEnabled();
    boolean isQAVoteupEnabled();
    boolean isAttendeeCanViewAllQuestions();
    int getAllQuestionCount();
    int getOpenQuestionCount();
    int getAnsweredQuestionCount();
    int getDismissedQuestionCount();
    int getMyQuestionCount();
    List<IQAItemInfo> getAllQuestionList();
    List<IQAItemInfo> getOpenQuestionList();
    List<IQAItemInfo> getAnsweredQuestionList();
    List<IQAItemInfo> getDismissedQuestionList();
    List<IQAItemInfo> getMyQuestionList();
    IQAItemInfo getQuestion(String questionID);
    IAnswerItem getAnswer(String answerID);
    boolean enableQAComment(boolean isEnable);
    boolean enableQAVoteup(boolean isEnable);
    boolean enableAttendeeViewAllQuestion(boolean isEnable);
    boolean enableAnonymousQuestion(boolean isEnable);
    boolean startLiving(String questionID);
    boolean endLiving(String questionID);
    boolean answerQuestionPrivate(String questionID, String answerText);
    boolean answerQuestionPublic(String questionID, String answerText);
    boolean deleteAnswer(String answerID);
    boolean commentQuestion(String questionID, String answerText);
    boolean addQuestion(String questionText, boolean isAnonymously);
    boolean deleteQuestion(String questionID);
    boolean dismissQuestion(String questionID);
    boolean reopenQuestion(String questionID);
    boolean voteupQuestion(String questionID, boolean isUpvote);

    interface InMeetingQAListener extends IListener {
        void onQuestionsDeleted(List<String> ids);
        void onAnswersDeleted(List<String> ids);
        void onSessionStatus(boolean isOn);
        void onLiveStatus(boolean isOn);
        void onAnswerStatus(boolean isOn);
        void onConfStatus(boolean isReady);
        void onReceiveQuestion(String questionID);
        void onReceiveAnswer(String answerID);
        void onUpvoteQuestion(String questionID, boolean succ);
        void onRevokeUpvoteQuestion(String questionID, boolean succ);
        void onQuestionMarkedAsDismissed(String questionID);
        void onReopenQuestion(String questionID);
        void onAddQuestion(String questionID, boolean succ);
        void onAddAnswer(String answerID, boolean succ);
        void onUserLivingReply(String questionID);
        void onUserEndLiving(String questionID);
        void onQAConnectStarted();
        void onQAConnected(boolean connected);
    }
}
