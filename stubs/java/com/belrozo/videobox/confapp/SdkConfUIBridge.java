// Stand-in for the meeting SDK's conference engine (no registry serves it): hands the engine's Q&A and status events to listeners on the main thread.
package com.belrozo.videobox.confapp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SdkConfUIBridge {
    private static final SdkConfUIBridge instance = new SdkConfUIBridge();
    private final List<ISDKConfUIListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SdkConfUIBridge getInstance() {
        return instance;
    }

    public void addListener(ISDKConfUIListener listener) {
        listeners.add(listener);
    }

    /** The engine's side: an event, delivered to every listener on the main thread. */
    public void sink(final Consumer<ISDKConfUIListener> event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ISDKConfUIListener listener : new ArrayList<>(listeners)) {
                    event.accept(listener);
                }
            }
        });
    }

    public interface ISDKConfUIListener {
        void onAddAnswer(String answerID, boolean succ);
        void onAddQuestion(String questionID, boolean succ);
        void onAnswerSenderNameChanged(String answerID, String senderName);
        void onReceiveAnswer(String answerID);
        boolean onConfStatusChanged2(int event, long status);
        void notifyConnectStart();
        void notifyConnectResult(boolean isConnected);
        void onUserDeleteQuestions(List<String> ids);
        void onUserDeleteAnswers(List<String> ids);
        void onQuestionMarkedAsDismissed(String questionID);
        void onUserLivingReply(String questionID);
        void onUserEndLiving(String questionID);
        void onUserComposing(String questionID);
        void onUserEndComposing(String questionID);
        void onReceiveQuestion(String questionID);
        void onUpvoteQuestion(String questionID, boolean succ);
        void onRevokeUpvoteQuestion(String questionID, boolean succ);
        void onReopenQuestion(String questionID);
        void onRefreshQAUI();
    }

    public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
        @Override public void onAddAnswer(String answerID, boolean succ) { }
        @Override public void onAddQuestion(String questionID, boolean succ) { }
        @Override public void onAnswerSenderNameChanged(String answerID, String senderName) { }
        @Override public void onReceiveAnswer(String answerID) { }
        @Override public boolean onConfStatusChanged2(int event, long status) { return false; }
        @Override public void notifyConnectStart() { }
        @Override public void notifyConnectResult(boolean isConnected) { }
        @Override public void onUserDeleteQuestions(List<String> ids) { }
        @Override public void onUserDeleteAnswers(List<String> ids) { }
        @Override public void onQuestionMarkedAsDismissed(String questionID) { }
        @Override public void onUserLivingReply(String questionID) { }
        @Override public void onUserEndLiving(String questionID) { }
        @Override public void onUserComposing(String questionID) { }
        @Override public void onUserEndComposing(String questionID) { }
        @Override public void onReceiveQuestion(String questionID) { }
        @Override public void onUpvoteQuestion(String questionID, boolean succ) { }
        @Override public void onRevokeUpvoteQuestion(String questionID, boolean succ) { }
        @Override public void onReopenQuestion(String questionID) { }
        @Override public void onRefreshQAUI() { }
    }
}
