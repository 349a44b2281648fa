// Stand-in for the meeting SDK's public API (no registry serves it): an answer as the Q&A controller gives it.
package us.zoom.sdk;

public interface IAnswerItem {
    String getQuestionID();
}
