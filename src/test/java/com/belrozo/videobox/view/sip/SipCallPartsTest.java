/*
 * Tests the call screens' parts on the shared CmmSIPCallManager singleton, whose call map and
 * current call id setUp clears before each test. The emergency test registers a call and opens
 * SipIncomeActivity for it. It then checks the caller and address text, listens in, and closes the
 * screen. The indicator tests put calls in the map and set the current id, then mount
 * SipCallIndicatorStatusView in a plain activity. They follow its icons and popup through engine
 * updates and a lost network. The last test checks the in-call panel's action views, their enabled
 * state and tap reporting.
 */
package com.belrozo.videobox.view.sip;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.gallerex.elearning.Screens;
import com.parse.ParseTestAccess;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/** The call screens' parts on the stand-in calling engine. */
@RunWith(RobolectricTestRunner.class)
public class SipCallPartsTest {
    /**
     * Singleton shared by every test and by the views under test, which is why setUp has to empty
     * it.
     */
    private final CmmSIPCallManager calls = CmmSIPCallManager.getInstance();

    @Before
    public void setUp() {
        calls.calls.clear();
        calls.currentCallId = null;
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * Registers a call with a fixed number and name under id, carrying an indicator status built
     * from quality, two fixed flags and mode.
     */
    private CmmSIPCallItem call(String id, float quality, int mode) {
        CmmSIPCallItem item = new CmmSIPCallItem(id, "4155550123", "Ravi");
        item.indicatorStatus = new PhoneProtos.CmmIndicatorStatus(quality, true, false, mode);
        calls.calls.put(id, item);
        return item;
    }

    @Test
    public void emergencyCallShowsCallerAndAddressListensAndClosesWhenTheCallEnds() {
        CmmSIPCallItem item = new CmmSIPCallItem("em-1", "2175550100", "Lab desk");
        item.emergencyInfo = new PhoneProtos.CmmSIPCallEmergencyInfo(1,
                new PhoneProtos.EmergencyAddress("1 Main St", "Springfield", "IL", "62701"), 2, "911");
        // addCall registers the emergency call, and the screen later looks it up through the
        // "callID" extra.
        calls.addCall(item);
        // RECORD_AUDIO is granted before the activity is built, so setup runs with the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SipIncomeActivity screen = Robolectric.buildActivity(SipIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SipIncomeActivity.class).putExtra("callID", "em-1")).setup().get();
        // shown returns the visible text as "ClassName: text" lines, so each expected string is
        // matched with its ": " prefix.
        String texts = shown(screen);
        for (String text : List.of("Emergency call to 911", "Lab desk", "2175550100", "is calling 911", "Detected address",
                "1 Main St, Springfield, IL 62701", "Listen")) {
            assertTrue(text, texts.contains(": " + text));
        }

        screen.findViewById(R.id.btnListenerCall).performClick();
        // Listening starts monitoring at once. The header text and the timer only change after the
        // main looper runs the posted update.
        assertTrue(calls.isMonitoring());
        ShadowLooper.idleMainLooper();
        assertTrue(shown(screen).contains(": is talking to 911"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtTimer).getVisibility());

        // Closing does not finish the screen right away. The finish and the removal of the call
        // happen only when the looper runs.
        screen.findViewById(R.id.btnClose).performClick();
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertFalse(calls.hasCall("em-1"));
    }

    @Test
    public void qualityIndicatorAveragesAMergedCallShowsItsPopupAndFollowsEngineAndNetwork() {
        // The merged call has quality 5 and its two legs have 3 and 1. The expected icon is the
        // average-quality one.
        CmmSIPCallItem merged = call("conf-1", 5f, 1);
        merged.confMode = 0;
        merged.participantCallIds.addAll(List.of("leg-1", "leg-2"));
        call("leg-1", 3f, 1);
        call("leg-2", 1f, 1);
        // The indicator follows whichever call currentCallId names, here the merged call rather
        // than its legs.
        calls.currentCallId = "conf-1";
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SipCallIndicatorStatusView view = new SipCallIndicatorStatusView(screen);
        screen.setContentView(view);
        // shown forces layout, so the indicator binds to the current call before its icons are
        // read.
        shown(screen);
        ImageView quality = view.findViewById(R.id.ivSipCallQuality);
        assertEquals(R.drawable.zm_ic_sip_call_indicator_quality_ave, shadowOf(quality.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivSipCallP2p).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivSipCallHd).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ivSipCallEncrypt).getVisibility());

        // The click adds the popup as a new window. Its list is taken from the last view the
        // window manager holds, in the order p2p, HD, quality.
        view.performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView rows = windows.get(windows.size() - 1).findViewById(android.R.id.list);
        assertEquals(List.of("Peer to peer", "HD audio", "Call quality: average"),
                List.of(rows.getItemAtPosition(0).toString(), rows.getItemAtPosition(1).toString(), rows.getItemAtPosition(2).toString()));

        // The engine reports quality 12 and mode 2 for the merged call. After the looper runs, the
        // icon is high quality and the p2p mark is gone.
        calls.updateIndicatorStatus("conf-1", new PhoneProtos.CmmIndicatorStatus(12f, true, false, 2));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.zm_ic_sip_call_indicator_quality_high, shadowOf(quality.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view.findViewById(R.id.ivSipCallP2p).getVisibility());

        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(ConnectivityManager.class);
        // With no active network, the connectivity broadcast makes the whole indicator gone.
        shadowOf(network).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void qualityIndicatorWithoutACallHasNothingToList() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SipCallIndicatorStatusView view = new SipCallIndicatorStatusView(screen);
        screen.setContentView(view);
        view.performClick();
        // Only the activity's own window is present, so with no current call the click opened no
        // popup.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews().size());
    }

    @Test
    public void inCallPanelBindsEachActionIntoItsViewAndReportsTaps() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SipInCallPanelView panel = new SipInCallPanelView(screen);
        List<Integer> tapped = new ArrayList<>();
        // The listener records each tapped holder's item id, so a tap on child 1 should report id
        // 1.
        panel.adapter.setOnItemClickListener((v, holder) -> tapped.add((int) holder.getItemId()));
        screen.setContentView(panel);
        shown(screen);
        // Strips the "ClassName: " prefix and keeps the labels in on-screen order.
        assertEquals(List.of("Mute", "Keypad", "Speaker", "Record"), Screens.visibleTexts(panel).stream()
                .map(t -> t.substring(t.indexOf(": ") + 2)).collect(java.util.stream.Collectors.toList()));
        // Each action is bound into its own view class: mute at position 0 and record at position
        // 3.
        assertTrue(panel.getChildAt(0) instanceof SipInCallPanelMuteView);
        assertTrue(panel.getChildAt(3) instanceof SipInCallPanelRecordView);
        assertFalse(panel.getChildAt(0).isEnabled());
        assertTrue(panel.getChildAt(1).isEnabled());
        panel.getChildAt(1).performClick();
        assertEquals(List.of(1), tapped);
        // findItemByAction looks up by action value, not by position. Action 6 is Record and
        // action 9 has no item, which gives null.
        assertEquals("Record", panel.adapter.findItemByAction(6).getLabel());
        assertNull(panel.adapter.findItemByAction(9));
    }
}
