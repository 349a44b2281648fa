/*
 * Robolectric tests of the calling helpers. The first test walks SipLocationHelper through a fixed
 * order: location service off, then the permission asked once, then a second ask that sends the
 * user to app settings, then reading a fix once the permission is granted. Each step depends on
 * the preference flags and dialogs left by the one before. The second test checks that
 * SipCallServiceManager follows the phone's call state.
 */
package com.belrozo.videobox.sip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belrozo.videobox.sip.server.SipCallServiceManager;
import com.belrozo.videobox.util.PreferenceUtil;
import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/** The calling parts' helpers: the location of emergency calls and the phone's own calls. */
@RunWith(RobolectricTestRunner.class)
public class SipHelpersTest {

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * Returns the newest alert dialog after checking its title, so each step proves which dialog
     * it taps.
     */
    private static AlertDialog latest(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void locationAsksForTheServiceThenThePermissionOnceThenTheSettingsAndReadsTheDevicesFix() {
        // Both first-time flags start set, so the helper takes its first-time paths.
        PreferenceUtil.saveBooleanValue("PBX_FIRST_CHECK_LOCATION_SETTINGS", true);
        PreferenceUtil.saveBooleanValue("PBX_FIRST_REQUEST_LOCATION_PERMISSION", true);
        ZMActivity screen = Robolectric.buildActivity(ZMActivity.class).setup().get();
        ZMDialogFragment fragment = new ZMDialogFragment();
        fragment.setShowsDialog(false);
        // commitNow attaches the fragment at once, so the helper can reach its activity straight
        // away.
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(false);

        SipLocationHelper.checkLocationSettings(fragment);
        // The check clears the first-time flag before the user answers the dialog.
        assertFalse(PreferenceUtil.readBooleanValue("PBX_FIRST_CHECK_LOCATION_SETTINGS", true));
        latest("Location service is off").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work queued by the tap run before the started activity
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(locations).setLocationEnabled(true);
        // With the service now on and the permission not granted, the helper moves on to asking
        // for the permission.
        SipLocationHelper.checkLocationSettings(fragment);
        latest("Allow location").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Asking clears the permission flag, so the next ask takes the other path.
        assertFalse(PreferenceUtil.readBooleanValue("PBX_FIRST_REQUEST_LOCATION_PERMISSION", true));

        // A second ask returns false, and its dialog now opens this app's details settings instead
        // of requesting again.
        assertFalse(SipLocationHelper.getInstance().ensureLocationPermission(fragment, 13));
        latest("Allow location").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // No fix is returned while the permission is missing.
        assertNull(SipLocationHelper.getInstance().getLocation(screen));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.78);
        fix.setLongitude(-89.65);
        // GPS is off and the network provider is on, so the fix has to come from the network
        // provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        assertEquals(39.78, SipLocationHelper.getInstance().getLocation(screen).getLatitude(), 0.001);
        assertTrue(SipLocationHelper.getInstance().ensureLocationPermission(fragment, 13));
    }

    @Test
    public void phoneCallsOffHookAndIdleReachTheCallService() {
        SipCallServiceManager manager = new SipCallServiceManager(RuntimeEnvironment.getApplication());
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing alone does not count as being in a call; off-hook does, and idle ends it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(manager.inPhoneCall);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(manager.inPhoneCall);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(manager.inPhoneCall);
    }
}
