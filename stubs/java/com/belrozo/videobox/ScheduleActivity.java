// Stand-in for the meeting SDK's schedule screen (no registry serves it): hosts the meeting-security options for a new or an edited meeting (extras "meetingItem", "usePmi").
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.view.ZMMeetingSecurityOptionLayout;

import us.zoom.androidlib.app.ZMActivity;

public class ScheduleActivity extends ZMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScheduleFragment()).commitNow();
        }
    }

    public static class ScheduleFragment extends Fragment implements ZMMeetingSecurityOptionLayout.MeetingSecurityListener {
        public ZMMeetingSecurityOptionLayout securityLayout;
        public ScrollView scrollView;
        public int optionChanges;
        public int authUserChanges;
        public boolean e2eMeeting;
        private FrameLayout frameLayout;
        private ScheduledMeetingItem meetingItem;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Intent intent = requireActivity().getIntent();
            meetingItem = (ScheduledMeetingItem) intent.getSerializableExtra("meetingItem");
            frameLayout = new FrameLayout(requireContext());
            scrollView = new ScrollView(requireContext());
            securityLayout = new ZMMeetingSecurityOptionLayout(requireContext());
            scrollView.addView(securityLayout);
            frameLayout.addView(scrollView);
            securityLayout.setMeetingOptionSecurityListener(this);
            securityLayout.setMeetingItem(meetingItem, meetingItem != null, intent.getBooleanExtra("usePmi", false));
            securityLayout.restoreState(savedInstanceState);
            return frameLayout;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            securityLayout.saveState(outState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            securityLayout.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDestroyView() {
            securityLayout.cleanup();
            super.onDestroyView();
        }

        @Override
        public void onOptionChanged() {
            optionChanges++;
        }

        @Override
        public void setE2eMeeting(boolean isE2EMeeting) {
            e2eMeeting = isE2EMeeting;
        }

        @Override
        public void onPasscodeFocused() {
        }

        @Override
        public void onAuthUserChanged() {
            authUserChanges++;
        }

        @Override
        public FrameLayout getSecurityFrameLayout() {
            return frameLayout;
        }

        @Override
        public Fragment getFragmentContext() {
            return this;
        }

        @Override
        public boolean getChkJBH() {
            return false;
        }

        @Override
        public ScheduledMeetingItem getMeetingItem() {
            return meetingItem;
        }
    }
}
