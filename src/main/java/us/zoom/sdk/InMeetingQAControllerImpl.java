/*
 * Keeps a local cache of Q&A questions and answers that mirrors the conference's Q&A component,
 * offers queries and actions on it that depend on meeting state and the caller's role, and relays
 * conference UI events to registered listeners. The constructor registers a bridge listener and
 * fills the question cache. Bridge callbacks then keep the cache in step before they notify
 * listeners: they add items on receive or add, remove them on delete, rebuild on refresh and clear
 * on certain status events. Lookups by ID that miss the cache fetch from the component, then wrap
 * and cache the result. Status and delete notifications are posted to the main looper, while the
 * other notifications run on the callback's own thread.
 */
package us.zoom.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Two parallel question structures and three parallel answer structures share the same wrapper
 * instances, and every mutation path updates them together. The flat lists give ordering for the
 * list queries, the maps give lookup by ID, and answersByQuestion groups answers under their
 * question.
 */
final class InMeetingQAControllerImpl implements InMeetingQAController {
    private static final int MAX_TEXT_LENGTH = 1024;
    private static final String TAG = "InMeetingQAController";
    /**
     * Holds the registered InMeetingQAListener objects. Each notify or post helper reads getAll(),
     * skips a null result and casts each element back to InMeetingQAListener.
     */
    ListenerList listenerList = new ListenerList();
    /**
     * Questions appear in insertion order: first in the component's index order from
     * reloadQuestions, then appended by getQuestion on later cache misses. Every list query
     * filters this list, so their results keep the same order.
     */
    private List<IQAItemInfo> questionItems = new ArrayList();
    /**
     * Keyed by each wrapper's question ID and holding the same instances as questionItems. It lets
     * getQuestion and the notify helpers tell whether a question is already wrapped.
     */
    private Map<String, IQAItemInfo> questionMap = new HashMap();
    /**
     * Answers are only cached once fetched through getAnswer, either by a caller or by the receive
     * and add callbacks. reloadQuestions does not load them.
     */
    private List<IAnswerItem> answerItems = new ArrayList();
    private Map<String, IAnswerItem> answerMap = new HashMap();
    /**
     * Question ID mapped to that question's cached answers. The per-question list is created
     * lazily in getAnswer when the first answer for that question is cached.
     */
    private Map<String, List<IAnswerItem>> answersByQuestion = new HashMap();
    /**
     * Bound to the main looper, so every post* helper delivers its listener calls on the main
     * thread, whatever thread the bridge callback came from.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Adapts bridge callbacks into cache updates and listener notifications. Only the overridden
     * methods do anything, and the composing and sender-name callbacks are deliberately empty.
     */
    private SdkConfUIBridge.ISDKConfUIListener sdkConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public void onAddAnswer(String answerID, boolean succ) {
            InMeetingQAControllerImpl.this.notifyAnswerAdded(answerID, succ);
        }

        @Override
        public void onAddQuestion(String questionID, boolean succ) {
            InMeetingQAControllerImpl.this.notifyQuestionAdded(questionID, succ);
        }

        @Override
        public void onAnswerSenderNameChanged(String answerID, String senderName) {
        }

        @Override
        public void onReceiveAnswer(String answerID) {
            InMeetingQAControllerImpl.this.notifyAnswerReceived(answerID);
        }

        @Override
        public boolean onConfStatusChanged2(int event, long status) {
            // Each status event becomes a boolean that is true only when status is exactly 1, so
            // any other value, such as 0 or 2, reports false. Unlisted event codes are ignored.
            if (event == 30) {
                InMeetingQAControllerImpl.this.postSessionStatus(status == 1);
            } else if (event == 32) {
                InMeetingQAControllerImpl.this.postLiveStatus(status == 1);
            } else if (event == 33) {
                InMeetingQAControllerImpl.this.postAnswerStatus(status == 1);
            } else if (event == 34) {
                InMeetingQAControllerImpl.this.postConfStatus(status == 1);
            } else if (event == 2) {
                // events 1 and 2 drop all cached Q&A data
                InMeetingQAControllerImpl.this.clearCache();
            } else if (event == 1) {
                InMeetingQAControllerImpl.this.clearCache();
            }
            // Returns false for every event, including the ones it handles.
            return false;
        }

        @Override
        public void notifyConnectStart() {
            InMeetingQAControllerImpl.this.notifyQAConnectStarted();
        }

        @Override
        public void notifyConnectResult(boolean isConnected) {
            InMeetingQAControllerImpl.this.notifyQAConnected(isConnected);
        }

        @Override
        public void onUserDeleteQuestions(List<String> list) {
            // A question's answers are dropped only if the question itself was cached. IDs that
            // are unknown locally are skipped, but they still reach listeners through the post
            // below.
            if (list != null) {
                for (String questionId : list) {
                    IQAItemInfo question = (IQAItemInfo) InMeetingQAControllerImpl.this.questionMap.remove(questionId);
                    if (question != null) {
                        // The whole answer group for the question is taken out at once. Each
                        // answer's cached ID is then removed from answerMap, and the group is
                        // removed from answerItems in one call so all three answer structures stay
                        // consistent.
                        List<AnswerItem> answers = (List) InMeetingQAControllerImpl.this.answersByQuestion.remove(questionId);
                        if (answers != null) {
                            for (AnswerItem answer : answers) {
                                String cacheAnswerId = answer.getCacheAnswerId();
                                if (cacheAnswerId != null) {
                                    InMeetingQAControllerImpl.this.answerMap.remove(cacheAnswerId);
                                }
                            }
                            InMeetingQAControllerImpl.this.answerItems.removeAll(answers);
                        }
                        // The question is taken out of both question structures before release()
                        // is called on it.
                        InMeetingQAControllerImpl.this.questionItems.remove(question);
                        ((QAItemInfo) question).release();
                    }
                }
            }
            // Posted even when the list is null or none of its IDs were cached, so listeners
            // always receive the same list object the bridge passed in.
            InMeetingQAControllerImpl.this.postQuestionsDeleted(list);
        }

        @Override
        public void onUserDeleteAnswers(List<String> list) {
            if (list != null) {
                for (String answerId : list) {
                    // For a cached answer, it is also taken out of the flat list and out of its
                    // question's group, found through getCacheQuestionId. The group list stays in
                    // answersByQuestion even when it becomes empty.
                    AnswerItem answer = (AnswerItem) InMeetingQAControllerImpl.this.answerMap.remove(answerId);
                    if (answer != null) {
                        InMeetingQAControllerImpl.this.answerItems.remove(answer);
                        String questionId = answer.getCacheQuestionId();
                        if (!TextUtils.isEmpty(questionId)) {
                            List<IAnswerItem> answers = (List) InMeetingQAControllerImpl.this.answersByQuestion.get(questionId);
                            if (answers != null) {
                                answers.remove(answer);
                            }
                        }
                        answer.release();
                    }
                }
            }
            // Like the question path, this is posted to the main thread regardless of how many IDs
            // matched the cache.
            InMeetingQAControllerImpl.this.postAnswersDeleted(list);
        }

        @Override
        public void onQuestionMarkedAsDismissed(String questionID) {
            InMeetingQAControllerImpl.this.notifyQuestionDismissed(questionID);
        }

        @Override
        public void onUserLivingReply(String questionID) {
            InMeetingQAControllerImpl.this.notifyUserLivingReply(questionID);
        }

        @Override
        public void onUserEndLiving(String questionID) {
            InMeetingQAControllerImpl.this.notifyUserEndLiving(questionID);
        }

        @Override
        public void onUserComposing(String questionID) {
        }

        @Override
        public void onUserEndComposing(String questionID) {
        }

        @Override
        public void onReceiveQuestion(String questionID) {
            InMeetingQAControllerImpl.this.notifyQuestionReceived(questionID);
        }

        @Override
        public void onUpvoteQuestion(String questionID, boolean succ) {
            InMeetingQAControllerImpl.this.notifyUpvoteQuestion(questionID, succ);
        }

        @Override
        public void onRevokeUpvoteQuestion(String questionID, boolean succ) {
            InMeetingQAControllerImpl.this.notifyRevokeUpvoteQuestion(questionID, succ);
        }

        @Override
        public void onReopenQuestion(String questionID) {
            InMeetingQAControllerImpl.this.notifyQuestionReopened(questionID);
        }

        @Override
        public void onRefreshQAUI() {
            // Rebuilds the question cache from the component. Because reloadQuestions clears
            // everything first, cached answers are also discarded and come back only through
            // getAnswer.
            InMeetingQAControllerImpl.this.reloadQuestions();
        }
    };

    /**
     * After registration, the initial load fills only questions, and only when a meeting is in
     * progress. Otherwise the cache starts empty and fills through callbacks and lookups.
     */
    public InMeetingQAControllerImpl() {
        SdkConfUIBridge.getInstance().addListener(this.sdkConfUIListener);
        reloadQuestions();
    }

    /**
     * Identical to clearCache.
     */
    private void resetCache() {
        clearCache();
    }

    /**
     * The list is captured as final, so listeners see the caller's list object when the runnable
     * runs later on the main thread.
     */
    private void postQuestionsDeleted(final List<String> list) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = InMeetingQAControllerImpl.this.listenerList.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        ((InMeetingQAController.InMeetingQAListener) listener).onQuestionsDeleted(list);
                    }
                }
            }
        });
    }

    /**
     * When the question has cached answers, this returns a fresh copy, so callers cannot change
     * the cache. When it has none it returns the stored value itself: null if no answer was ever
     * cached for the question, or the shared empty list left behind after its answers were
     * deleted.
     */
    protected List<IAnswerItem> getAnswersForQuestion(String questionID) {
        List<IAnswerItem> list = this.answersByQuestion.get(questionID);
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<IAnswerItem> ret = new ArrayList<>(list.size());
        ret.addAll(list);
        return ret;
    }

    /**
     * Same as reloadQuestions: the whole cache is cleared and questions are reloaded.
     */
    private void refresh() {
        reloadQuestions();
    }

    private void postSessionStatus(final boolean isOn) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = InMeetingQAControllerImpl.this.listenerList.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        ((InMeetingQAController.InMeetingQAListener) listener).onSessionStatus(isOn);
                    }
                }
            }
        });
    }

    private void postLiveStatus(final boolean isOn) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = InMeetingQAControllerImpl.this.listenerList.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        ((InMeetingQAController.InMeetingQAListener) listener).onLiveStatus(isOn);
                    }
                }
            }
        });
    }

    private void postAnswerStatus(final boolean isOn) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = InMeetingQAControllerImpl.this.listenerList.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        ((InMeetingQAController.InMeetingQAListener) listener).onAnswerStatus(isOn);
                    }
                }
            }
        });
    }

    private void postConfStatus(final boolean isReady) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = InMeetingQAControllerImpl.this.listenerList.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        ((InMeetingQAController.InMeetingQAListener) listener).onConfStatus(isReady);
                    }
                }
            }
        });
    }

    private void postAnswersDeleted(final List<String> list) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = InMeetingQAControllerImpl.this.listenerList.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        ((InMeetingQAController.InMeetingQAListener) listener).onAnswersDeleted(list);
                    }
                }
            }
        });
    }

    /**
     * Clears questions and answers, then wraps each non-null question at indexes 0 to count-1. If
     * two indexes returned the same ID, both wrappers would be in questionItems while questionMap
     * would keep only the later one.
     */
    private void reloadQuestions() {
        clearCache();
        if (SdkMeetingChecks.isInMeeting(false)) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent != null) {
                int count = qaComponent.getQuestionCount();
                for (int i = 0; i < count; i++) {
                    ZoomQAQuestion question = qaComponent.getQuestionAt(i);
                    if (question != null) {
                        IQAItemInfo questionItem = new QAItemInfo(question);
                        this.questionItems.add(questionItem);
                        this.questionMap.put(questionItem.getQuestionID(), questionItem);
                    }
                }
            }
        }
    }

    /**
     * True only when ConfMgr exists and reports that a Q&A call is valid now. Every action method
     * checks this first or near first.
     */
    private static boolean canUseQA() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        if (!confMgr.isValidCallForQA()) {
            return false;
        }
        return true;
    }

    @Override
    public void addQAListener(InMeetingQAController.InMeetingQAListener l) {
        this.listenerList.add(l);
    }

    @Override
    public void removeQAListener(InMeetingQAController.InMeetingQAListener l) {
        this.listenerList.remove(l);
    }

    /**
     * Returns the inverse of the context's off flag (true ^ x is !x). Outside a meeting, or
     * without a conference context, it is false.
     */
    @Override
    public boolean isQAEnabled() {
        CmmConfContext confContext;
        if (!SdkMeetingChecks.isInMeeting(false) || (confContext = ConfMgr.getInstance().getConfContext()) == null) {
            return false;
        }
        return true ^ confContext.isQANDAOFF();
    }

    /**
     * Like the three checks below, this returns false unless a meeting is in progress and Q&A is
     * on, and only then reads the matching conference setting from ConfMgr.
     */
    @Override
    public boolean isAskQuestionAnonymouslyEnabled() {
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        return confMgr.isAllowAskQuestionAnonymously();
    }

    @Override
    public boolean isQACommentEnabled() {
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        return confMgr.isAllowAttendeeAnswerQuestion();
    }

    @Override
    public boolean isQAVoteupEnabled() {
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        return confMgr.isAllowAttendeeUpvoteQuestion();
    }

    @Override
    public boolean isAttendeeCanViewAllQuestions() {
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        return confMgr.isAllowAttendeeViewAllQuestion();
    }

    /**
     * Host or co-host only. Used to guard the enable* setting toggles.
     */
    private static boolean isHostOrCoHost() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        CmmUser me = confMgr.getMyself();
        if (me == null) {
            return false;
        }
        return me.isHost() || me.isCoHost();
    }

    /**
     * Wider than isHostOrCoHost: in a webinar, a user who is neither view-only nor
     * view-only-can-talk also counts. For example, a non-host in a meeting that is not a webinar
     * gets false. This check splits the API into manager-only calls (open, answered, dismissed,
     * answering) and non-manager-only calls (my questions, asking).
     */
    private static boolean canManageQA() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        CmmUser me = confMgr.getMyself();
        if (me == null) {
            return false;
        }
        if (me.isHost() || me.isCoHost()) {
            return true;
        }
        return SdkMeetingChecks.isWebinarMeeting() && !me.isViewOnlyUser() && !me.isViewOnlyUserCanTalk();
    }

    /**
     * Reads the count straight from the component rather than from the cache, and applies no
     * attendee filtering. It can therefore differ from the size of getAllQuestionList for a
     * webinar attendee who cannot view all questions.
     */
    @Override
    public int getAllQuestionCount() {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return 0;
        }
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return 0;
        }
        return qaComponent.getQuestionCount();
    }

    /**
     * Zero for anyone who fails canManageQA. Like the answered and dismissed counts, it passes
     * true to isInMeeting where the all and my counts pass false.
     */
    @Override
    public int getOpenQuestionCount() {
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return 0;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return 0;
        }
        if (!canManageQA()) {
            return 0;
        }
        return qaComponent.getOpenQuestionCount();
    }

    @Override
    public int getAnsweredQuestionCount() {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return 0;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return 0;
        }
        if (!canManageQA()) {
            return 0;
        }
        return qaComponent.getAnsweredQuestionCount();
    }

    @Override
    public int getDismissedQuestionCount() {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return 0;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return 0;
        }
        if (!canManageQA()) {
            return 0;
        }
        return qaComponent.getDismissedQuestionCount();
    }

    /**
     * The inverse role gate of the open, answered and dismissed counts: a user who passes
     * canManageQA always gets 0 here.
     */
    @Override
    public int getMyQuestionCount() {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return 0;
        }
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return 0;
        }
        if (canManageQA()) {
            return 0;
        }
        return qaComponent.getMyQuestionCount();
    }

    /**
     * Returns a new list built from the cache. A webinar attendee who cannot view all questions
     * gets only the questions that are marked answered or that they sent themselves. Everyone else
     * gets every cached question.
     */
    @Override
    public List<IQAItemInfo> getAllQuestionList() {
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return null;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        boolean isAttendeeCanViewAllQuestions = isAttendeeCanViewAllQuestions();
        boolean isWebinarAttendee = SdkMeetingChecks.isWebinarAttendee();
        List<IQAItemInfo> ret = new ArrayList<>(this.questionItems.size());
        if (isWebinarAttendee && !isAttendeeCanViewAllQuestions) {
            for (IQAItemInfo item : this.questionItems) {
                if (item.isMarkedAsAnswered() || item.isSenderMyself()) {
                    ret.add(item);
                }
            }
        } else {
            ret.addAll(this.questionItems);
        }
        return ret;
    }

    /**
     * The component's count only sizes the result and short-circuits to null when it is 0, so an
     * empty result is null rather than an empty list. The contents come from the cache: questions
     * that are neither answered nor dismissed. A question the component knows about but the cache
     * does not is left out.
     */
    @Override
    public List<IQAItemInfo> getOpenQuestionList() {
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return null;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        if (!canManageQA()) {
            return null;
        }
        int openQuestionCount = qaComponent.getOpenQuestionCount();
        if (openQuestionCount == 0) {
            return null;
        }
        List<IQAItemInfo> ret = new ArrayList<>(openQuestionCount);
        for (IQAItemInfo item : this.questionItems) {
            if (!item.isMarkedAsAnswered() && !item.isMarkedAsDismissed()) {
                ret.add(item);
            }
        }
        ret.size();
        return ret;
    }

    /**
     * A question counts as answered when it is not dismissed and is marked answered, has text
     * answers, or has live answers. For example, an undismissed question with one text answer but
     * no answered mark is included.
     */
    @Override
    public List<IQAItemInfo> getAnsweredQuestionList() {
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return null;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        if (!canManageQA()) {
            return null;
        }
        int answeredQuestionCount = qaComponent.getAnsweredQuestionCount();
        if (answeredQuestionCount == 0) {
            return null;
        }
        List<IQAItemInfo> ret = new ArrayList<>(answeredQuestionCount);
        for (IQAItemInfo item : this.questionItems) {
            if (!item.isMarkedAsDismissed() && (item.isMarkedAsAnswered() || item.hasTextAnswers() || item.hasLiveAnswers())) {
                ret.add(item);
            }
        }
        ret.size();
        return ret;
    }

    /**
     * Null when the component reports no dismissed questions or the caller fails canManageQA.
     * Otherwise it holds every cached question marked dismissed.
     */
    @Override
    public List<IQAItemInfo> getDismissedQuestionList() {
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return null;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        if (!canManageQA()) {
            return null;
        }
        int dismissedQuestionCount = qaComponent.getDismissedQuestionCount();
        if (dismissedQuestionCount == 0) {
            return null;
        }
        List<IQAItemInfo> ret = new ArrayList<>(dismissedQuestionCount);
        for (IQAItemInfo item : this.questionItems) {
            if (item.isMarkedAsDismissed()) {
                ret.add(item);
            }
        }
        ret.size();
        return ret;
    }

    /**
     * Only for users who fail canManageQA. It returns the cached questions where isSenderMyself is
     * true, or null when the component's own count is 0.
     */
    @Override
    public List<IQAItemInfo> getMyQuestionList() {
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return null;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        if (canManageQA()) {
            return null;
        }
        int myQuestionCount = qaComponent.getMyQuestionCount();
        if (myQuestionCount == 0) {
            return null;
        }
        List<IQAItemInfo> ret = new ArrayList<>(myQuestionCount);
        for (IQAItemInfo item : this.questionItems) {
            if (item.isSenderMyself()) {
                ret.add(item);
            }
        }
        ret.size();
        return ret;
    }

    /**
     * On a cache miss, the component's question for the ID is wrapped and cached, so repeated
     * calls return the same instance; if the component has none, null is returned. The new
     * question goes to the end of questionItems.
     */
    @Override
    public IQAItemInfo getQuestion(String questionID) {
        // Outside a meeting this returns null even if the question is already cached.
        if (!SdkMeetingChecks.isInMeeting(false)) {
            return null;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        IQAItemInfo questionItem = this.questionMap.get(questionID);
        if (questionItem == null) {
            ZoomQAQuestion question = qaComponent.getQuestionByID(questionID);
            if (question == null) {
                return null;
            }
            questionItem = new QAItemInfo(question);
            if (!this.questionMap.containsKey(questionID)) {
                this.questionMap.put(questionID, questionItem);
                this.questionItems.add(questionItem);
            }
        }
        return questionItem;
    }

    /**
     * Host or co-host only. One command turns commenting on and another turns it off, and a
     * command is sent only when the requested state differs from the current one. Trace:
     * isEnable=false with the setting already off skips the first branch, then isEnable ||
     * !currentValue is true, so it returns true without sending anything.
     */
    @Override
    public boolean enableQAComment(boolean isEnable) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        if (!isHostOrCoHost()) {
            return false;
        }
        boolean currentValue = isQACommentEnabled();
        if (isEnable && !currentValue) {
            return confMgr.handleConfCmd(129);
        }
        if (isEnable || !currentValue) {
            return true;
        }
        return confMgr.handleConfCmd(130);
    }

    /**
     * Same compare-then-send pattern as enableQAComment, with its own pair of on and off commands.
     * A request that matches the current upvote setting returns true without a command.
     */
    @Override
    public boolean enableQAVoteup(boolean isEnable) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        if (!isHostOrCoHost()) {
            return false;
        }
        boolean currentValue = isQAVoteupEnabled();
        if (isEnable && !currentValue) {
            return confMgr.handleConfCmd(127);
        }
        if (isEnable || !currentValue) {
            return true;
        }
        return confMgr.handleConfCmd(128);
    }

    /**
     * Same pattern again: it compares against isAttendeeCanViewAllQuestions and sends the on or
     * off command only when the state must change.
     */
    @Override
    public boolean enableAttendeeViewAllQuestion(boolean isEnable) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        if (!isHostOrCoHost()) {
            return false;
        }
        boolean currentValue = isAttendeeCanViewAllQuestions();
        if (isEnable && !currentValue) {
            return confMgr.handleConfCmd(125);
        }
        if (isEnable || !currentValue) {
            return true;
        }
        return confMgr.handleConfCmd(126);
    }

    /**
     * Unlike the three toggles above, this does not read the current setting. It always sends the
     * on or off command and returns the command's result.
     */
    @Override
    public boolean enableAnonymousQuestion(boolean isEnable) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return false;
        }
        if (!isHostOrCoHost()) {
            return false;
        }
        return confMgr.handleConfCmd(isEnable ? 123 : 124);
    }

    /**
     * Reads the question state from the component, not the cache. It refuses when the question is
     * dismissed, already answered, or already being answered live by anyone (count above 0) or by
     * this user.
     */
    @Override
    public boolean startLiving(String questionID) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        ZoomQAQuestion question = qaComponent.getQuestionByID(questionID);
        if (question == null) {
            return false;
        }
        if (question.isMarkedAsDismissed()) {
            return false;
        }
        if (question.isMarkedAsAnswered()) {
            return false;
        }
        if (question.getLiveAnsweringCount() > 0) {
            return false;
        }
        if (question.amILiveAnswering()) {
            return false;
        }
        return qaComponent.startLiving(questionID);
    }

    /**
     * Only the user who is currently answering live can end it. The component decides the result.
     */
    @Override
    public boolean endLiving(String questionID) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        ZoomQAQuestion question = qaComponent.getQuestionByID(questionID);
        if (question == null) {
            return false;
        }
        if (!question.amILiveAnswering()) {
            return false;
        }
        return qaComponent.endLiving(questionID);
    }

    /**
     * Text over 1024 characters is cut to its first 1024, so a 1500-character answer keeps
     * characters 0 to 1023. Success only means the component returned a non-empty answer ID. The
     * cache picks the answer up later, when onAddAnswer succeeds and calls getAnswer.
     */
    @Override
    public boolean answerQuestionPrivate(String questionID, String answerText) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (TextUtils.isEmpty(questionID)) {
            return false;
        }
        if (TextUtils.isEmpty(answerText)) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        ZoomQAQuestion question = qaComponent.getQuestionByID(questionID);
        if (question == null) {
            return false;
        }
        if (question.isMarkedAsDismissed()) {
            return false;
        }
        if (answerText.length() > 1024) {
            answerText = answerText.substring(0, 1024);
        }
        // a private answer is addressed to the question's sender
        String atUserJid = question.getSenderJID();
        if (TextUtils.isEmpty(atUserJid)) {
            return false;
        }
        String answerID = qaComponent.addAnswer(questionID, answerText, atUserJid);
        if (TextUtils.isEmpty(answerID)) {
            return false;
        }
        return true;
    }

    /**
     * Same checks as the private variant, but with a null target user and inline truncation to
     * 1024 characters. A dismissed question cannot be answered either way.
     */
    @Override
    public boolean answerQuestionPublic(String questionID, String answerText) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (TextUtils.isEmpty(questionID)) {
            return false;
        }
        if (TextUtils.isEmpty(answerText)) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        ZoomQAQuestion question = qaComponent.getQuestionByID(questionID);
        if (question == null) {
            return false;
        }
        if (question.isMarkedAsDismissed()) {
            return false;
        }
        String answerID = qaComponent.addAnswer(questionID, answerText.length() > 1024 ? answerText.substring(0, 1024) : answerText, null);
        if (TextUtils.isEmpty(answerID)) {
            return false;
        }
        return true;
    }

    /**
     * The request goes only to the component, and the cache is left as is here. The cached answer
     * is removed when the bridge delivers onUserDeleteAnswers.
     */
    @Override
    public boolean deleteAnswer(String answerID) {
        if (TextUtils.isEmpty(answerID)) {
            return false;
        }
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        return qaComponent.deleteAnswer(answerID);
    }

    /**
     * There is no role check here. It depends on both commenting and view-all-questions being
     * enabled. Text is truncated to 1024 characters. The getQuestion call may add the question to
     * the cache as a side effect, and if the question cannot be found at all, the comment is still
     * sent to the component.
     */
    @Override
    public boolean commentQuestion(String questionID, String answerText) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return false;
        }
        if (!isQACommentEnabled() || !isAttendeeCanViewAllQuestions()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (TextUtils.isEmpty(questionID)) {
            return false;
        }
        if (TextUtils.isEmpty(answerText)) {
            return false;
        }
        if (answerText.length() > 1024) {
            answerText = answerText.substring(0, 1024);
        }
        IQAItemInfo question = getQuestion(questionID);
        if (question != null && question.isMarkedAsDismissed()) {
            return false;
        }
        String answerID = qaComponent.addAnswer(questionID, answerText, null);
        if (TextUtils.isEmpty(answerID)) {
            return false;
        }
        return true;
    }

    /**
     * Only users who fail canManageQA may ask. An anonymous question needs the anonymous setting,
     * while a named one does not. Text is cut to 1024 characters. As with answers, the question
     * enters the cache through onAddQuestion, not here.
     */
    @Override
    public boolean addQuestion(String questionText, boolean isAnonymously) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return false;
        }
        if (canManageQA()) {
            return false;
        }
        if (!isAskQuestionAnonymouslyEnabled() && isAnonymously) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (TextUtils.isEmpty(questionText)) {
            return false;
        }
        if (questionText.length() > 1024) {
            questionText = questionText.substring(0, 1024);
        }
        String questionID = qaComponent.addQuestion(questionText, null, isAnonymously);
        if (TextUtils.isEmpty(questionID)) {
            return false;
        }
        return true;
    }

    /**
     * Manager-only. It only forwards the request, and cache removal happens through
     * onUserDeleteQuestions.
     */
    @Override
    public boolean deleteQuestion(String questionID) {
        if (TextUtils.isEmpty(questionID)) {
            return false;
        }
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        return qaComponent.deleteQuestion(questionID);
    }

    /**
     * A question that is already dismissed, or that anyone is answering live, cannot be dismissed.
     * The state is read from the component rather than the cache.
     */
    @Override
    public boolean dismissQuestion(String questionID) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (TextUtils.isEmpty(questionID)) {
            return false;
        }
        ZoomQAQuestion question = qaComponent.getQuestionByID(questionID);
        if (question == null) {
            return false;
        }
        if (question.isMarkedAsDismissed()) {
            return false;
        }
        if (question.getLiveAnsweringCount() > 0) {
            return false;
        }
        if (question.amILiveAnswering()) {
            return false;
        }
        return qaComponent.dismissQuestion(questionID);
    }

    @Override
    public boolean reopenQuestion(String questionID) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(true) || !isQAEnabled()) {
            return false;
        }
        if (!canManageQA()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (TextUtils.isEmpty(questionID)) {
            return false;
        }
        // only dismissed questions can be reopened
        IQAItemInfo question = getQuestion(questionID);
        if (question != null && !question.isMarkedAsDismissed()) {
            return false;
        }
        return qaComponent.reopenQuestion(questionID);
    }

    /**
     * Needs both view-all-questions and upvoting enabled. When the question is known, a dismissed
     * question or a request that matches the current vote is refused: isUpvote=true on a question
     * already upvoted by this user returns false. An unknown question goes straight to the
     * component without those checks.
     */
    @Override
    public boolean voteupQuestion(String questionID, boolean isUpvote) {
        if (!canUseQA()) {
            return false;
        }
        if (!SdkMeetingChecks.isInMeeting(false) || !isQAEnabled()) {
            return false;
        }
        if (!isAttendeeCanViewAllQuestions() || !isQAVoteupEnabled()) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        if (TextUtils.isEmpty(questionID)) {
            return false;
        }
        IQAItemInfo question = getQuestion(questionID);
        if (question == null) {
            if (isUpvote) {
                return qaComponent.upvoteQuestion(questionID);
            }
            return qaComponent.revokeUpvoteQuestion(questionID);
        } else if (question.isMarkedAsDismissed() || isUpvote == question.isMySelfUpvoted()) {
            return false;
        } else {
            if (isUpvote) {
                return qaComponent.upvoteQuestion(questionID);
            }
            return qaComponent.revokeUpvoteQuestion(questionID);
        }
    }

    /**
     * On a cache miss, the component's answer is wrapped and added to all three answer structures.
     * The question's group list is created when this is the first cached answer for that question.
     * Later calls return the same instance.
     */
    @Override
    public IAnswerItem getAnswer(String answerID) {
        if (!SdkMeetingChecks.isInMeeting(false)) {
            return null;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        IAnswerItem answer = this.answerMap.get(answerID);
        if (answer == null) {
            ZoomQAAnswer qaAnswer = qaComponent.getAnswerByID(answerID);
            answer = new AnswerItem(qaAnswer);
            this.answerMap.put(answerID, answer);
            this.answerItems.add(answer);
            String questionID = answer.getQuestionID();
            List<IAnswerItem> answers = this.answersByQuestion.get(questionID);
            if (answers == null) {
                answers = new ArrayList();
                this.answersByQuestion.put(questionID, answers);
            }
            answers.add(answer);
        }
        return answer;
    }

    /**
     * Caches the question before notifying, so a listener that calls getQuestion or a list query
     * during the callback already sees it. Listeners are called synchronously on the bridge
     * callback's thread, not posted.
     */
    private void notifyQuestionReceived(String questionID) {
        if (!this.questionMap.containsKey(questionID)) {
            getQuestion(questionID);
        }
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onReceiveQuestion(questionID);
            }
        }
    }

    /**
     * Same ordering as for questions: the answer is cached first, then listeners are called
     * synchronously.
     */
    private void notifyAnswerReceived(String answerID) {
        if (!this.answerMap.containsKey(answerID)) {
            getAnswer(answerID);
        }
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onReceiveAnswer(answerID);
            }
        }
    }

    /**
     * Pure relay: the cache is not touched, and listeners run on the callback's thread.
     */
    private void notifyUpvoteQuestion(String questionID, boolean succ) {
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onUpvoteQuestion(questionID, succ);
            }
        }
    }

    private void notifyRevokeUpvoteQuestion(String questionID, boolean succ) {
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onRevokeUpvoteQuestion(questionID, succ);
            }
        }
    }

    private void notifyQuestionDismissed(String questionID) {
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onQuestionMarkedAsDismissed(questionID);
            }
        }
    }

    private void notifyQuestionReopened(String questionID) {
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onReopenQuestion(questionID);
            }
        }
    }

    /**
     * Only successful adds are cached. A failed add is still reported to listeners with
     * succ=false.
     */
    private void notifyQuestionAdded(String questionID, boolean succ) {
        if (succ && !this.questionMap.containsKey(questionID)) {
            getQuestion(questionID);
        }
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onAddQuestion(questionID, succ);
            }
        }
    }

    private void notifyUserLivingReply(String questionID) {
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onUserLivingReply(questionID);
            }
        }
    }

    private void notifyUserEndLiving(String questionID) {
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onUserEndLiving(questionID);
            }
        }
    }

    private void notifyQAConnectStarted() {
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onQAConnectStarted();
            }
        }
    }

    private void notifyQAConnected(boolean success) {
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onQAConnected(success);
            }
        }
    }

    /**
     * As for questions, only a successful add triggers getAnswer, and listeners hear about
     * failures too.
     */
    private void notifyAnswerAdded(String answerID, boolean succ) {
        if (succ && !this.answerMap.containsKey(answerID)) {
            getAnswer(answerID);
        }
        IListener[] listeners = this.listenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((InMeetingQAController.InMeetingQAListener) listener).onAddAnswer(answerID, succ);
            }
        }
    }

    /**
     * Empties all five structures together, so no map or group list is left pointing at items the
     * flat lists no longer hold.
     */
    private void clearCache() {
        this.questionItems.clear();
        this.answerItems.clear();
        this.answerMap.clear();
        this.questionMap.clear();
        this.answersByQuestion.clear();
    }
}
