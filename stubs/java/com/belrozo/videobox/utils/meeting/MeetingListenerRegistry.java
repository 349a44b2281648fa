// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): the handlers of the meeting screen's parts, and the engine's side that sends them commands and events.
package com.belrozo.videobox.utils.meeting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.context.data.UserEventItem;
import com.belrozo.videobox.conference.model.handler.WeakActivityHandler;
import com.belrozo.videobox.conference.model.handler.WeakInnerMsgHandler;
import com.belrozo.videobox.conference.model.handler.WeakUICommandHandler;
import com.belrozo.videobox.conference.model.message.InnerMessage;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MeetingListenerRegistry {
    private static final Map<WeakUICommandHandler<?>, Set<ZmConfUICmdType>> uiHandlers = new LinkedHashMap<>();
    private static final Map<WeakInnerMsgHandler<?>, Set<ZmConfInnerMsgType>> innerHandlers = new LinkedHashMap<>();
    private static final List<WeakActivityHandler<?>> activityHandlers = new ArrayList<>();

    private MeetingListenerRegistry() {
    }

    public static void register(Fragment owner, ZmUISessionType type, WeakUICommandHandler<?> handler, HashSet<ZmConfUICmdType> types) {
        uiHandlers.put(handler, types);
    }

    public static void unregister(Fragment owner, ZmUISessionType type, WeakUICommandHandler<?> handler, HashSet<ZmConfUICmdType> types, boolean all) {
        uiHandlers.remove(handler);
    }

    public static void registerUICommandHandler(View owner, ZmUISessionType type, WeakUICommandHandler<?> handler, HashSet<ZmConfUICmdType> types) {
        uiHandlers.put(handler, types);
    }

    public static void unregisterUICommandHandler(View owner, ZmUISessionType type, WeakUICommandHandler<?> handler, HashSet<ZmConfUICmdType> types, boolean all) {
        uiHandlers.remove(handler);
    }

    public static void registerInnerMsgHandler(View owner, ZmUISessionType type, WeakInnerMsgHandler<?> handler, HashSet<ZmConfInnerMsgType> types) {
        innerHandlers.put(handler, types);
    }

    public static void unregisterInnerMsgHandler(View owner, ZmUISessionType type, WeakInnerMsgHandler<?> handler, HashSet<ZmConfInnerMsgType> types, boolean all) {
        innerHandlers.remove(handler);
    }

    public static void registerActivityHandler(View owner, WeakActivityHandler<?> handler) {
        activityHandlers.add(handler);
    }

    public static void unregisterActivityHandler(View owner, WeakActivityHandler<?> handler) {
        activityHandlers.remove(handler);
    }

    /** The engine's side: a UI command, to the handlers registered for its type. */
    public static void sendUICommand(UICommand<?> cmd) {
        for (Map.Entry<WeakUICommandHandler<?>, Set<ZmConfUICmdType>> e : new ArrayList<>(uiHandlers.entrySet())) {
            if (e.getValue().contains(cmd.getType())) {
                e.getKey().handleUICommand(cmd);
            }
        }
    }

    /** The engine's side: users joined, left or changed. */
    public static void sendUserEvents(boolean initialList, int type, List<UserEventItem> items) {
        for (Map.Entry<WeakUICommandHandler<?>, Set<ZmConfUICmdType>> e : new ArrayList<>(uiHandlers.entrySet())) {
            if (e.getValue().contains(ZmConfUICmdType.USER_EVENTS)) {
                e.getKey().onUserEvents(initialList, type, items);
            }
        }
    }

    public static void sendInnerMsg(InnerMessage<?> message) {
        for (Map.Entry<WeakInnerMsgHandler<?>, Set<ZmConfInnerMsgType>> e : new ArrayList<>(innerHandlers.entrySet())) {
            if (e.getValue().contains(message.getType())) {
                e.getKey().handleInnerMsg(message);
            }
        }
    }

    /** The meeting screen's side: it was resumed. */
    public static void onActivityResume() {
        for (WeakActivityHandler<?> handler : new ArrayList<>(activityHandlers)) {
            handler.onActivityResume();
        }
    }
}
