// Stand-in for the meeting SDK's conference engine (no registry serves it): an answer to a question.
package com.belrozo.videobox.confapp.qa;

public class ZoomQAAnswer {
    private final String answerID;
    private final String questionID;
    public final String text;
    private final String toJid;

    public ZoomQAAnswer(String answerID, String questionID, String text, String toJid) {
        this.answerID = answerID;
        this.questionID = questionID;
        this.text = text;
        this.toJid = toJid;
    }

    public String getAnswerID() {
        return answerID;
    }

    public String getQuestionID() {
        return questionID;
    }

    /** Null for an answer everyone sees. */
    public String getToJid() {
        return toJid;
    }
}
