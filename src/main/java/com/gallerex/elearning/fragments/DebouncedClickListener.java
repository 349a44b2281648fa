package com.gallerex.elearning.fragments;

import android.os.SystemClock;
import android.view.View;

class DebouncedClickListener implements View.OnClickListener {
    final AttendanceFragment fragment;

    DebouncedClickListener(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A click within 300 ms of the last accepted one is ignored. elapsedRealtime never jumps
        // with wall-clock changes.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 300) return;
        fragment.lastClickTime = SystemClock.elapsedRealtime();
    }
}
