// Stand-in for the meeting SDK's conference engine (no registry serves it): the meeting's questions and answers, kept in memory; each change is reported through the bridge as the engine would.
package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZoomQAComponent {
    public boolean webinarAttendee;
    public String myJid = "me@meeting";
    public final List<ZoomQAQuestion> questions = new ArrayList<>();
    public final List<ZoomQABuddy> buddies = new ArrayList<>();
    private int lastId;

    private SdkConfUIBridge bridge() {
        return SdkConfUIBridge.getInstance();
    }

    public boolean isWebinarAttendee() {
        return webinarAttendee;
    }

    public int getQuestionCount() {
        return questions.size();
    }

    public ZoomQAQuestion getQuestionAt(int index) {
        return questions.get(index);
    }

    public int getOpenQuestionCount() {
        int count = 0;
        for (ZoomQAQuestion q : questions) {
            if (!q.isMarkedAsDismissed() && !isAnswered(q)) count++;
        }
        return count;
    }

    public int getAnsweredQuestionCount() {
        int count = 0;
        for (ZoomQAQuestion q : questions) {
            if (!q.isMarkedAsDismissed() && isAnswered(q)) count++;
        }
        return count;
    }

    private static boolean isAnswered(ZoomQAQuestion q) {
        return q.isMarkedAsAnswered() || q.hasTextAnswers() || q.getLiveAnsweringCount() > 0;
    }

    public int getDismissedQuestionCount() {
        int count = 0;
        for (ZoomQAQuestion q : questions) {
            if (q.isMarkedAsDismissed()) count++;
        }
        return count;
    }

    public int getMyQuestionCount() {
        int count = 0;
        for (ZoomQAQuestion q : questions) {
            if (q.isSenderMyself()) count++;
        }
        return count;
    }

    public ZoomQAQuestion getQuestionByID(String id) {
        for (ZoomQAQuestion q : questions) {
            if (q.getQuestionID().equals(id)) return q;
        }
        return null;
    }

    public ZoomQAAnswer getAnswerByID(String id) {
        for (ZoomQAQuestion q : questions) {
            for (ZoomQAAnswer a : q.answers) {
                if (a.getAnswerID().equals(id)) return a;
            }
        }
        return null;
    }

    public String addQuestion(String text, String toJid, boolean anonymous) {
        final ZoomQAQuestion q = new ZoomQAQuestion("q" + (++lastId), text, myJid, true);
        questions.add(q);
        bridge().sink(l -> l.onAddQuestion(q.getQuestionID(), true));
        return q.getQuestionID();
    }

    /** A null atUserJid answers for everyone; otherwise only that user sees the answer. */
    public String addAnswer(String questionId, String text, String atUserJid) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null) return null;
        final ZoomQAAnswer a = new ZoomQAAnswer("a" + (++lastId), questionId, text, atUserJid);
        q.answers.add(a);
        bridge().sink(l -> l.onAddAnswer(a.getAnswerID(), true));
        return a.getAnswerID();
    }

    public boolean deleteAnswer(String answerId) {
        ZoomQAAnswer a = getAnswerByID(answerId);
        if (a == null) return false;
        getQuestionByID(a.getQuestionID()).answers.remove(a);
        bridge().sink(l -> l.onUserDeleteAnswers(Collections.singletonList(answerId)));
        return true;
    }

    public boolean deleteQuestion(String id) {
        if (!questions.remove(getQuestionByID(id))) return false;
        bridge().sink(l -> l.onUserDeleteQuestions(Collections.singletonList(id)));
        return true;
    }

    public boolean dismissQuestion(String id) {
        ZoomQAQuestion q = getQuestionByID(id);
        if (q == null) return false;
        q.dismissed = true;
        bridge().sink(l -> l.onQuestionMarkedAsDismissed(id));
        return true;
    }

    public boolean reopenQuestion(String id) {
        ZoomQAQuestion q = getQuestionByID(id);
        if (q == null) return false;
        q.dismissed = false;
        bridge().sink(l -> l.onReopenQuestion(id));
        return true;
    }

    public boolean startLiving(String id) {
        ZoomQAQuestion q = getQuestionByID(id);
        if (q == null) return false;
        q.liveAnsweringByMe = true;
        bridge().sink(l -> l.onUserLivingReply(id));
        return true;
    }

    public boolean endLiving(String id) {
        ZoomQAQuestion q = getQuestionByID(id);
        if (q == null) return false;
        q.liveAnsweringByMe = false;
        q.answered = true;
        bridge().sink(l -> l.onUserEndLiving(id));
        return true;
    }

    public boolean upvoteQuestion(String id) {
        return vote(id, true);
    }

    public boolean revokeUpvoteQuestion(String id) {
        return vote(id, false);
    }

    private boolean vote(String id, boolean up) {
        ZoomQAQuestion q = getQuestionByID(id);
        if (q == null) return false;
        q.upvotedByMe = up;
        bridge().sink(l -> {
            if (up) l.onUpvoteQuestion(id, true); else l.onRevokeUpvoteQuestion(id, true);
        });
        return true;
    }
}
