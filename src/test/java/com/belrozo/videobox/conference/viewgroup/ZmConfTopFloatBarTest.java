/*
 * Robolectric test that drives the meeting screen's top float bar through the ConfMgr singleton
 * and the dispatcher, and checks both what the bar shows and what its taps do. Meeting state is
 * set before the activity is built. Events are then sent and the main looper is idled, so posted
 * updates land before the assertions. One test walks through interpretation, archiving, polling
 * and driver mode in turn, so an early failure hides the later checks.
 */
package com.belrozo.videobox.conference.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.poll.PollingMgr;
import com.belrozo.videobox.confapp.poll.PollingUI;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.context.ConfContextDispatcher;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.data.AlertDialogRequest;
import com.belrozo.videobox.conference.model.message.InnerMessage;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.poll.PollingDocument;
import com.belrozo.videobox.poll.WebinarPollingActivity;
import com.belrozo.videobox.poll.WebinarPollingResultActivity;
import com.belrozo.videobox.utils.meeting.MeetingListenerRegistry;
import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import us.zoom.videomeetings.R;

/** The meeting screen's top float bar against the stand-in engine's state and events. */
@RunWith(RobolectricTestRunner.class)
public class ZmConfTopFloatBarTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so whatever ParseTestAccess.reset clears does not
        // carry into the next test.
        ParseTestAccess.reset();
    }

    @Test
    public void chipsAndPollButtonFollowTheEngineAndTheirTapsAct() {
        // The singleton outlives the test, so every part the bar reads is replaced here before the
        // screen is built.
        ConfMgr conf = ConfMgr.getInstance();
        conf.confContext = new CmmConfContext();
        conf.confContext.meetingArchiveEnabled = true;
        conf.confStatus = new CmmConfStatus();
        conf.qaComponent = new ZoomQAComponent();
        conf.pollObj = new PollingMgr();
        conf.pollObj.host = true;
        conf.interpretation = new InterpretationMgr();
        conf.interpretation.started = true;
        conf.interpretation.participantActiveLan = 2;
        // Language 2 is the participant's active one, so its name and code are what the bar is
        // expected to show.
        conf.interpretation.languages.put(2, new ConfAppProtos.CustomInterpreteLanInfo("Portuguese", "PT"));
        ConfActivity meeting = Robolectric.buildActivity(ConfActivity.class).setup().get();
        ZmConfTopFloatBar bar = meeting.topFloatBar;
        ConfContextDispatcher dispatcher = ConfContextDispatcher.getInstance();

        dispatcher.sendInnerMsg(null, new InnerMessage<>(ZmConfInnerMsgType.INTERPRETATION_CHANGE, null));
        MeetingListenerRegistry.sendUICommand(new UICommand<>(ZmConfUICmdType.CONF_STATUS_CHANGED, 15));
        // Lets anything posted by the two events run before the checks.
        ShadowLooper.idleMainLooper();
        // The ten-letter "Portuguese" is cut to its first five letters followed by "...".
        assertEquals("Portu...", ((TextView) bar.findViewById(R.id.showLanguageName)).getText().toString());
        assertEquals("PT", ((TextView) bar.findViewById(R.id.showLanguageImg)).getText().toString());
        bar.findViewById(R.id.showInterpretationLanguage).performClick();
        // lastMessage holds only the most recent inner message, so this checks what the tap has
        // just sent.
        assertEquals(ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT, dispatcher.lastMessage.getType());
        assertEquals(ZmDialogFragmentType.LanguageInterpretationDialog, dispatcher.lastMessage.getData());
        // The panel is visible because meetingArchiveEnabled was set, and the tap then hides the
        // archive label.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.panelArchiveBtn).getVisibility());
        bar.findViewById(R.id.panelArchiveBtn).performClick();
        assertEquals(View.GONE, bar.findViewById(R.id.txtArchive).getVisibility());

        PollingDocument poll = new PollingDocument("p1", 1, 0);
        conf.pollObj.polls.add(poll);
        // The status change alone relabels the button and opens the poll screen: no tap happens
        // before the next started activity is read.
        PollingUI.getInstance().sinkPollingStatusChanged(1, "p1");
        TextView pollButton = bar.findViewById(R.id.btnPoll);
        assertEquals(meeting.getString(R.string.zm_polling_btn_view_poll_progress_159402), pollButton.getText().toString());
        Intent opened = shadowOf(meeting).getNextStartedActivity();
        assertEquals(WebinarPollingActivity.class.getName(), opened.getComponent().getClassName());
        // The role extra is 2 here, with the poll manager's host flag set.
        assertEquals(2, opened.getIntExtra("role", -1));

        poll.pollingState = 3;
        // The document's state is changed first, so the handler sees state 3 when it relabels the
        // button.
        PollingUI.getInstance().sinkPollingStatusChanged(3, "p1");
        assertEquals(meeting.getString(R.string.zm_polling_btn_view_poll_result_159402), pollButton.getText().toString());
        pollButton.performClick();
        assertEquals(WebinarPollingResultActivity.class.getName(), shadowOf(meeting).getNextStartedActivity().getComponent().getClassName());

        // The poll's action result is answered with an alert-dialog request sent through the
        // dispatcher.
        PollingUI.getInstance().sinkPollingActionResult(0, "p1", 5);
        assertEquals(ZmConfInnerMsgType.SHOW_ALERT_DIALOG, dispatcher.lastMessage.getType());
        assertTrue(dispatcher.lastMessage.getData() instanceof AlertDialogRequest);

        // Driver mode hides the whole bar, not just its chips.
        dispatcher.sendInnerMsg(null, new InnerMessage<>(ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE, true));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
