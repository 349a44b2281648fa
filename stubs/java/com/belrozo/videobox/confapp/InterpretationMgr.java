// Stand-in for the meeting SDK's conference engine (no registry serves it): language interpretation, its languages and the one this user listens to.
package com.belrozo.videobox.confapp;

import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class InterpretationMgr {
    public boolean started;
    public boolean interpreter;
    public int participantActiveLan = -1;
    public final Map<Integer, ConfAppProtos.CustomInterpreteLanInfo> languages = new HashMap<>();

    public int getParticipantActiveLan() {
        return participantActiveLan;
    }

    public ConfAppProtos.CustomInterpreteLanInfo getInterpreteLanDetailByIntID(int id) {
        return languages.get(id);
    }

    /** The icon is the language's short code, shown as text. */
    public void setIcon(TextView view, String iconContent) {
        view.setText(iconContent);
    }
}
