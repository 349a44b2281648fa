/*
 * Drives the security section of the schedule screen against a user profile that setUp prepares.
 * The profile carries a random passcode, end-to-end encryption turned on and two auth options, and
 * policy 287 starts out false. The tests reach the first fragment of ScheduleActivity, tap option
 * rows by view id and answer the activities it starts for a result. They then read the checkboxes,
 * the counters and the MeetingInfoProto that the layout fills, including after the activity is
 * recreated. A second test covers passcode validation and the dialog shown when every protection
 * is turned off.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.videobox.ScheduleActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.ScheduleChooseUserTypeFragment;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import us.zoom.videomeetings.R;

/** The security options of a new meeting in the schedule screen, against the stand-in engine's account. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSecurityOptionsTest {
    /**
     * The item is kept in a field so the test can return this same instance from the user-type
     * chooser, then find its auth id "auth2" in the filled proto.
     */
    private final LoginMeetingAuthItem domainItem = authItem(1, "school.edu", "School", "auth2");
    private ActivityController<ScheduleActivity> controller;

    /**
     * Builds an AuthProto from the four values and wraps it in a LoginMeetingAuthItem. Type 0 and
     * type 1 are used only as given.
     */
    private static LoginMeetingAuthItem authItem(int type, String domain, String name, String id) {
        return new LoginMeetingAuthItem(MeetingInfoProtos.AuthProto.newBuilder().setAuthType(type)
                .setAuthDomain(domain).setAuthName(name).setAuthId(id).build());
    }

    @Before
    public void setUp() {
        // The profile and helpers are installed before the activity is built, because the screen
        // is expected to read them while it sets up.
        PTUserProfile profile = new PTUserProfile();
        profile.randomPassword = "123456";
        profile.e2eFeatureEnabled = true;
        profile.authItems.add(authItem(0, "", "Signed-in users", "auth1"));
        profile.authItems.add(domainItem);
        PTApp.getInstance().currentUserProfile = profile;
        PTApp.getInstance().meetingHelper = new MeetingHelper();
        // Policy 287 starts false. The first test asserts it reads true after the waiting-room row
        // is tapped.
        ZMPolicyDataHelper.getInstance().setPolicy(287, false);
        controller = Robolectric.buildActivity(ScheduleActivity.class, new Intent()).setup();
        // Runs the tasks posted to the main looper during setup, so the tests see the security
        // layout in its settled state.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * Assumes the schedule fragment is the first fragment the activity's support manager holds.
     */
    private ScheduleActivity.ScheduleFragment host() {
        return (ScheduleActivity.ScheduleFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    private CheckedTextView check(int id) {
        return host().securityLayout.findViewById(id);
    }

    private void tap(int id) {
        host().securityLayout.findViewById(id).performClick();
    }

    /**
     * Takes the next activity started for a result and delivers RESULT_OK with the given data.
     * This throws if nothing was started since the last one was consumed.
     */
    private void answer(Intent data) {
        Activity activity = controller.get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void choicesAreReportedSavedAndRestored() {
        // a new meeting without a passcode gets the waiting room, with the tip saying why
        assertTrue(check(R.id.chkEnableWaitingRoom).isChecked());
        assertFalse(check(R.id.chkMeetingPasscode).isChecked());
        assertEquals(controller.get().getString(R.string.zm_tip_msg_force_enable_waitingroom_201331),
                ((TextView) host().getSecurityFrameLayout().findViewById(R.id.zmSecurityTitle)).getText().toString());

        // Turning the passcode on fills the field with the profile's randomPassword "123456". The
        // test then replaces it with "987654".
        tap(R.id.optionMeetingPasscode);
        EditText passcode = host().securityLayout.findViewById(R.id.editPasscode);
        assertEquals("123456", passcode.getText().toString());
        passcode.setText("987654");
        tap(R.id.optionEnableWaitingRoom);
        // Because the waiting-room row was tapped, policy 287 now reads true, where setUp had set
        // it false.
        assertTrue(ZMPolicyDataHelper.getInstance().queryPolicy(287).getResult());

        tap(R.id.optionOnlyAllowAuthUser);
        tap(R.id.optionChooseUserType);
        // Peeking leaves the request queued, so answer() can still consume it and reply with
        // domainItem.
        Intent chooser = shadowOf(controller.get()).peekNextStartedActivityForResult().intent;
        assertEquals(ScheduleChooseUserTypeFragment.class.getName(), chooser.getStringExtra(SimpleActivity.EXTRA_FRAGMENT));
        answer(new Intent().putExtra("extra_meeting_auth_item", domainItem));
        // A single internal-domain item comes back, and the label counts it as "(1)".
        assertEquals("Internal domains (1)", ((TextView) host().securityLayout.findViewById(R.id.txtJoinUserType)).getText().toString());

        tap(R.id.optionE2EEncryption);
        answer(new Intent().putExtra("ARG_SELECT_E2E_RESULT_TYPE", true));
        assertTrue(host().e2eMeeting);
        // These counts come from the taps above: four option changes (passcode, waiting room, auth
        // users, encryption) and one auth-user change from the chooser answer.
        assertEquals(4, host().optionChanges);
        assertEquals(1, host().authUserChanges);

        MeetingInfoProtos.MeetingInfoProto.Builder builder = MeetingInfoProtos.MeetingInfoProto.newBuilder();
        // fillMeetingInfo copies the current choices into the builder. The waiting room reads
        // false here because it was tapped off earlier.
        host().securityLayout.fillMeetingInfo(builder);
        MeetingInfoProtos.MeetingInfoProto info = builder.build();
        assertEquals("987654", info.getPassword());
        assertFalse(info.getIsEnableWaitingRoom());
        assertTrue(info.getIsE2EeEnabled());
        assertEquals("auth2", info.getAuthProto().getAuthId());
        assertTrue(info.getIsOnlySignJoin());

        // recreate destroys and rebuilds the activity, so every choice checked below has to come
        // back from saved state.
        controller.recreate();
        assertFalse(check(R.id.chkEnableWaitingRoom).isChecked());
        assertTrue(check(R.id.chkMeetingPasscode).isChecked());
        assertTrue(host().securityLayout.isSpecifiedAuthUser());
        assertEquals("987654", ((EditText) host().securityLayout.findViewById(R.id.editPasscode)).getText().toString());
    }

    @Test
    public void passcodeMustBeDigitsAndSecurityCannotBeAllOff() {
        tap(R.id.optionMeetingPasscode);
        EditText passcode = host().securityLayout.findViewById(R.id.editPasscode);
        passcode.setText("12ab");
        // "12ab" contains letters, so validation fails and raises an alert with the passcode-rule
        // message.
        assertFalse(host().securityLayout.validatePasscode(controller.get(), host().scrollView));
        assertEquals(controller.get().getString(R.string.zm_passcode_rule_not_meet_171920),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        passcode.setText("");
        // An empty passcode is also rejected. The test does not check a message for this case.
        assertFalse(host().securityLayout.validatePasscode(controller.get(), host().scrollView));
        passcode.setText("2468");
        // "2468" is all digits and passes validation.
        assertTrue(host().securityLayout.validatePasscode(controller.get(), host().scrollView));

        // Turning the passcode off and then the waiting room off would leave both protections off.
        // The latest alert's title shows the dialog that appears for that case.
        tap(R.id.optionMeetingPasscode);
        tap(R.id.optionEnableWaitingRoom);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(controller.get().getString(R.string.zm_description_passcode_security_202232),
                shadowOf(alert).getTitle().toString());
    }
}
