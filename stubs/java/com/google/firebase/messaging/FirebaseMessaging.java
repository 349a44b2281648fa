// Stand-in for the push-topic service (its topic subscriptions go to a push server that can't be reached here): records each subscription and completes its task at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The topics subscribed to since the app started. */
    public static final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        // The task succeeds at once, while the real one waits for the push server and can fail.
        return Tasks.forResult(null);
    }
}
