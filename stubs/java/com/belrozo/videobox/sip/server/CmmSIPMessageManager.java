// Stand-in for the meeting SDK's messaging engine (no registry serves it): keeps the text conversations (on the server, or local until their first message is synced) and tells its listeners what changed, on the main thread as the engine's callbacks come.
package com.belrozo.videobox.sip.server;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.utils.pbx.AddressFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

public class CmmSIPMessageManager {
    private static final CmmSIPMessageManager instance = new CmmSIPMessageManager();
    private static final ListenerList listeners = new ListenerList();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final IPBXMessageAPI messageAPI = new IPBXMessageAPI();
    private static final IPBXMessageDataAPI messageDataAPI = new IPBXMessageDataAPI();
    public static final List<IPBXMessageSession> sessions = new ArrayList<>();
    private static int lastId;

    public static CmmSIPMessageManager getInstance() {
        return instance;
    }

    static void raise(Consumer<IPBXMessageEventSinkUI.IPBXMessageEventSinkUIListener> event) {
        handler.post(() -> {
            for (IListener listener : listeners.getAll()) {
                event.accept((IPBXMessageEventSinkUI.IPBXMessageEventSinkUIListener) listener);
            }
        });
    }

    public static void addListener(IPBXMessageEventSinkUI.IPBXMessageEventSinkUIListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IPBXMessageEventSinkUI.IPBXMessageEventSinkUIListener listener) {
        listeners.remove(listener);
    }

    public static IPBXMessageAPI getMessageAPI() {
        return messageAPI;
    }

    public static IPBXMessageDataAPI getMessageDataAPI() {
        return messageDataAPI;
    }

    /** By its id, or by the local id it had. */
    public static IPBXMessageSession getSession(String sessionId) {
        for (IPBXMessageSession session : sessions) {
            if (session.sessionId.equals(sessionId) || (sessionId != null && sessionId.equals(session.localSessionId))) {
                return session;
            }
        }
        return null;
    }

    private static IPBXMessageSession find(String from, List<String> to, boolean local) {
        for (IPBXMessageSession session : sessions) {
            if (session.local != local || !AddressFormatter.isSameNumber(session.owner.getPhoneNumber(), from, true)
                    || session.others.size() != to.size()) {
                continue;
            }
            boolean same = true;
            for (PTAppProtos.PBXMessageContact other : session.others) {
                boolean found = false;
                for (String number : to) {
                    found |= AddressFormatter.isSameNumber(other.getPhoneNumber(), number, true);
                }
                same &= found;
            }
            if (same) {
                return session;
            }
        }
        return null;
    }

    /** The server's conversation from the number with exactly these numbers. */
    public static IPBXMessageSession findSession(String from, List<String> to) {
        return find(from, to, false);
    }

    /** The local conversation for them, made if there is none yet. */
    public static String createLocalSession(String from, List<String> to) {
        IPBXMessageSession session = find(from, to, true);
        if (session == null) {
            List<PTAppProtos.PBXMessageContact> others = new ArrayList<>();
            for (String number : to) {
                others.add(new PTAppProtos.PBXMessageContact(number, number));
            }
            session = new IPBXMessageSession("local-" + (++lastId), new PTAppProtos.PBXMessageContact(from, from), others);
            session.local = true;
            sessions.add(session);
        }
        return session.sessionId;
    }

    public static int getLocalMessageCount(String sessionId) {
        return messageDataAPI.getMessageCount(sessionId);
    }

    public static boolean isLocalSession(String sessionId) {
        IPBXMessageSession session = getSession(sessionId);
        return session != null && session.local;
    }

    /** The server takes the local conversation under an id of its own. */
    public static void syncLocalSession(String sessionId) {
        IPBXMessageSession session = getSession(sessionId);
        if (session == null || !session.local) {
            return;
        }
        session.local = false;
        session.localSessionId = session.sessionId;
        session.sessionId = "session-" + (++lastId);
        raise(l -> l.OnLocalSessionMigrated(session.sessionId, session.localSessionId));
    }

    /** The whole history is fetched; the key names the request. */
    public static String requestSyncSession(String sessionId) {
        raise(l -> l.OnFullSyncedMessages(sessionId));
        return "sync-" + sessionId;
    }

    public static void syncNewMessages(String sessionId) {
        raise(l -> l.OnSyncedNewMessages(0, sessionId));
    }

    public static void onMessageDeleted(String sessionId, String messageId) {
        IPBXMessageSession session = getSession(sessionId);
        if (session != null) {
            session.messages.removeIf(message -> message.getMessageId().equals(messageId));
        }
    }

    public static void deleteSession(String sessionId) {
        IPBXMessageSession session = getSession(sessionId);
        if (session != null) {
            sessions.remove(session);
            raise(l -> l.OnSessionsDeleted(Collections.singletonList(session.sessionId)));
        }
    }

    /** Where the app tells the engine a conversation was read or left; no unread counts are kept here. */
    public static void setSessionRead(String sessionId, boolean read) {
    }
}
