/*
 * Exercises the start-up and sign-in screens under Robolectric against the seeded Parse backend.
 * It covers the splash screen's routing, version and session checks, login's phone checks, a
 * sign-up that creates a user and a customer row, and the one-time-code screen that completes
 * sign-in. Tests share the application's preferences through one PreferenceHelper, so values such
 * as sessionToken and CustomerId pass between screens. open and tap move the shadow clock on and
 * reset the dialog list, so dialogText sees only dialogs shown after the latest action, while next
 * waits for a screen's asynchronous work to start another activity. Tests that change backend rows
 * restore them in finally blocks.
 */
package com.gallerex.elearning.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessaging;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Start and sign-in: splash, login, sign-up and the one-time code, against the seeded backend. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences the screens read and write; tests use it both to seed values and to
     * check what the screens stored.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(context);

    @After
    public void tearDown() {
        // Resets Parse client state so a user logged in by one test is not current in the next.
        ParseTestAccess.reset();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Each action happens a second after the previous one on the shadow clock, so successive
        // screens and taps never share a timestamp.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowDialog.reset();
        // setClass points the caller's intent at the given screen, so callers supply only extras.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    private static Intent next(Activity activity) {
        // Peeking waits without consuming; the get then consumes the start, so a later call sees
        // the following one.
        Callbacks.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the dialog (not the progress one) shown since the last tap. */
    private static String dialogText() {
        // Progress dialogs are skipped because a screen may show one while its backend call runs,
        // before the dialog carrying the result.
        Callbacks.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // Both AlertDialog kinds put their message in the framework's android.R.id.message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens use either the AppCompat or the platform AlertDialog; each has getButton, but
        // through no shared type, so the cast is chosen at run time.
        Button b = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button) : ((android.app.AlertDialog) dialog).getButton(button);
        b.performClick();
        // Idles the main looper so work posted by the button's handler runs before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowDialog.reset();
        activity.findViewById(id).performClick();
    }

    // ----- splash -----

    @Test
    public void splashOpensLoginWithoutSessionAndDashboardWithOne() {
        // An empty saved date makes the splash fetch the configuration again; afterwards the date
        // is stored as today in dd-MM-yyyy, and the data holds a key from the seeded config.
        prefs.putString("SoftConfigSavedDate", "");
        Intent login = next(open(SplashAct.class, new Intent()));
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), prefs.getString("SoftConfigSavedDate", ""));
        assertTrue(prefs.getString("SoftConfigSavedData", "").contains("\"YoutubeAPIKey\":\"local-demo-youtube-key\""));

        // A stored token sends the splash to the dashboard; it is cleared after so later tests
        // start signed out.
        prefs.putString("sessionToken", "r:signed-in");
        Intent dashboard = next(open(SplashAct.class, new Intent()));
        assertEquals(DashboardAct.class.getName(), dashboard.getComponent().getClassName());
        prefs.putString("sessionToken", "");
    }

    @Test
    public void splashUpdateDialogsOpenTheStoreOrGoOn() throws Exception {
        // The seeded version row; the finally block turns both flags off again.
        ParseObject version = ParseQuery.getQuery("elearning_CheckVersion").get("DemoVer001");
        try {
            version.put("UpdateAvailable", true);
            version.save();
            SplashAct optional = open(SplashAct.class, new Intent());
            assertEquals(context.getString(R.string.update_available_msg), dialogText());
            // Negative on the optional-update dialog carries on to login.
            press(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(LoginAct.class.getName(), next(optional).getComponent().getClassName());

            version.put("Mandatory", true);
            version.save();
            SplashAct mandatory = open(SplashAct.class, new Intent());
            assertEquals(context.getString(R.string.compulsary_update_available_msg), dialogText());
            // Positive on the mandatory dialog starts a VIEW intent for the app's store page.
            press(DialogInterface.BUTTON_POSITIVE);
            Intent store = next(mandatory);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.gallerex.elearning", store.getDataString());

            // Mandatory is still set, so the same dialog shows, and negative this time finishes
            // the splash.
            SplashAct refused = open(SplashAct.class, new Intent());
            dialogText();
            press(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(refused.isFinishing());
        } finally {
            version.put("UpdateAvailable", false);
            version.put("Mandatory", false);
            version.save();
        }
    }

    @Test
    public void splashWithARevokedSessionLogsOut() throws Exception {
        // A first splash run saves the installation before the session is revoked.
        next(open(SplashAct.class, new Intent())); // the installation is saved
        String token = ParseUser.logIn("9876543210", "abc").getSessionToken();
        // Revokes the token through the server's REST logout with a raw POST, leaving the client
        // holding a token the server no longer accepts.
        HttpURLConnection logout = (HttpURLConnection) new URL(context.getString(R.string.parse_server_url) + "logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("X-Parse-Application-Id", context.getString(R.string.application_id));
        logout.setRequestProperty("X-Parse-Session-Token", token);
        assertEquals(200, logout.getResponseCode());
        prefs.putString("sessionToken", token);
        // An empty date makes the splash go back to the backend, where the revoked token is
        // rejected.
        prefs.putString("SoftConfigSavedDate", "");

        SplashAct splash = open(SplashAct.class, new Intent());
        assertEquals(context.getString(R.string.session_closed), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        // The "x" default shows the key was set to empty, not removed.
        assertEquals("", prefs.getString("sessionToken", "x"));
        assertNull(ParseUser.getCurrentUser());
        // After logging out, the splash starts itself again.
        assertEquals(SplashAct.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void splashOfflineSaysSo() {
        // With no active network the app treats itself as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(SplashAct.class, new Intent());
        assertEquals(context.getString(R.string.error_network), dialogText());
    }

    // ----- login -----

    private LoginAct login(String phone) {
        // Granted so login proceeds without asking; loginChecksThePhoneAndAsksThePermission first
        // opens the screen before this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAct login = open(LoginAct.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_mobile_no)).setText(phone);
        tap(login, R.id.btn_login);
        return login;
    }

    @Test
    public void loginOfAKnownCustomerGoesToTheCode() {
        Intent otp = next(login("9876543210"));
        assertEquals(OTPVerifyAct.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876543210", otp.getStringExtra("phone"));
        assertEquals("Login", otp.getStringExtra("CallFrom"));
    }

    @Test
    public void loginChecksThePhoneAndAsksThePermission() {
        LoginAct asks = open(LoginAct.class, new Intent());
        // Opened before any grant, the screen requests READ_PHONE_STATE first.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(asks).getLastRequestedPermission().requestedPermissions[0]);
        login("");
        assertEquals(context.getString(R.string.error_enter_mobile_no), dialogText());
        // Five digits fail the length check.
        login("98765");
        assertEquals(context.getString(R.string.error_mobile_length), dialogText());
        // Ten digits pass the length check, but a number starting with 5 fails the number check.
        login("5876543210");
        assertEquals(context.getString(R.string.error_mobile_no), dialogText());
    }

    @Test
    public void loginOfAnUnknownNumberOffersSignUp() {
        // A number with no customer row behind it.
        LoginAct login = login("9000000017");
        assertEquals(context.getString(R.string.lbl_do_you_want_signup_with_given_no), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignUpAct.class.getName(), next(login).getComponent().getClassName());
    }

    // ----- sign-up -----

    private SignUpAct signUp(String name, String email, String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SignUpAct signUp = open(SignUpAct.class, new Intent());
        ((EditText) signUp.findViewById(R.id.edt_firstname)).setText(name);
        ((EditText) signUp.findViewById(R.id.edt_emailId)).setText(email);
        ((EditText) signUp.findViewById(R.id.edt_mobileno)).setText(phone);
        ((EditText) signUp.findViewById(R.id.edt_refral_code)).setText("FRIEND10");
        tap(signUp, R.id.btn_sign_in);
        return signUp;
    }

    @Test
    public void signUpCreatesTheUserAndTheCustomer() throws Exception {
        // "97" plus nanoTime mod 10^8, zero-padded to eight digits, e.g. 12345 gives 9700012345,
        // so runs rarely reuse a number.
        String phone = String.format("97%08d", Math.abs(System.nanoTime()) % 100_000_000L);
        Intent otp = next(signUp("Asha", phone + "@example.com", phone));
        ParseObject customer = ParseQuery.getQuery("elearning_Customer").whereEqualTo("Mob_no", phone).getFirst();
        try {
            assertEquals(OTPVerifyAct.class.getName(), otp.getComponent().getClassName());
            assertEquals("SignUp", otp.getStringExtra("CallFrom"));
            assertEquals("FRIEND10", customer.getString("Referred_by_code"));
            assertEquals(ParseUser.getCurrentUser().getObjectId(), customer.getParseObject("UserId").getObjectId());
            assertEquals(customer.getObjectId(), prefs.getString("CustomerId", ""));
            // Sign-up does not give the new user the password the seeded user logs in with.
            assertThrows(ParseException.class, () -> ParseUser.logIn(phone, "abc")); // no shared password
        } finally {
            // Removes the customer row and the user so the suite can run again.
            customer.delete();
            ParseUser.getCurrentUser().delete();
        }
    }

    @Test
    public void signUpWithAnExistingAccountOffersLogin() throws Exception {
        try {
            // A fresh email with the seeded phone, so only the phone collides.
            SignUpAct signUp = signUp("Demo", "other-" + System.nanoTime() + "@example.com", "9876543210");
            assertEquals(context.getString(R.string.lbl_do_you_want_login_with_given_no), dialogText());
            press(DialogInterface.BUTTON_POSITIVE);
            // Positive keeps the phone in tempMob for login and finishes sign-up.
            assertEquals("9876543210", prefs.getString("tempMob", ""));
            assertTrue(signUp.isFinishing());
        } finally { // a second customer row, if the backend took one
            // Deletes every customer row for that phone except the seeded one.
            for (ParseObject row : ParseQuery.getQuery("elearning_Customer").whereEqualTo("Mob_no", "9876543210").find()) {
                if (!row.getObjectId().equals("DemoCust01")) row.delete();
            }
        }
    }

    @Test
    public void signUpChecksNameAndEmail() {
        signUp("", "a@example.com", "9876543210");
        assertEquals(context.getString(R.string.error_enter_firstname), dialogText());
        // A two-letter name fails the length check.
        signUp("Al", "a@example.com", "9876543210");
        assertEquals(context.getString(R.string.error_enter_first_name_length), dialogText());
        signUp("Asha", "not-an-email", "9876543210");
        assertEquals(context.getString(R.string.error_enter_valid_emailId), dialogText());
    }

    // ----- the one-time code -----

    private OTPVerifyAct codeScreen(String phone, String callFrom) {
        OTPVerifyAct otp = open(OTPVerifyAct.class, new Intent().putExtra("phone", phone).putExtra("CallFrom", callFrom));
        // expectedOtp is filled once the code request returns; waiting keeps the tests from
        // reading an empty code.
        Callbacks.waitUntil(() -> !otp.expectedOtp.isEmpty());
        assertEquals(context.getString(R.string.lbl_otp), ((TextView) otp.findViewById(R.id.tvTitle)).getText().toString());
        // Resend stays disabled until its timer runs.
        assertTrue(!otp.findViewById(R.id.layout_resend).isEnabled());
        return otp;
    }

    @Test
    public void theCodeSignsTheCustomerInAndOpensTheDashboard() {
        OTPVerifyAct otp = codeScreen("9876543210", "Login");
        ((EditText) otp.findViewById(R.id.edtOtp)).setText(otp.expectedOtp);
        // Typing the matching code is enough; the screen proceeds with no tap on proceed.
        Intent dashboard = next(otp);
        assertEquals(DashboardAct.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("DemoCust01", prefs.getString("CustomerId", ""));
        assertEquals("9876543210", ParseUser.getCurrentUser().getUsername());
        assertEquals(ParseUser.getCurrentUser().getSessionToken(), prefs.getString("sessionToken", ""));
        // Sign-in ties the installation to the user and adds the NSG_Free channel.
        assertEquals("DemoUser01", ParseInstallation.getCurrentInstallation().getParseObject("UserId").getObjectId());
        assertTrue(ParseInstallation.getCurrentInstallation().getList("channels").contains("NSG_Free"));
        // topics holds the topics the messaging class was asked to subscribe to.
        assertTrue(FirebaseMessaging.topics.contains("Elearning") && FirebaseMessaging.topics.contains("NSG_Free"));
    }

    @Test
    public void resendOpensWhenItsTimerEndsAndSendsANewCode() {
        OTPVerifyAct otp = codeScreen("9876543210", "Login");
        // Running the timer's task directly enables resend without advancing the clock thirty
        // seconds.
        new OtpResendTimerTask(otp).run(); // what the 30 s timer runs
        Callbacks.waitUntil(() -> otp.findViewById(R.id.layout_resend).isEnabled());
        // Emptied so the wait below can only pass once a new code arrives.
        otp.expectedOtp = "";
        tap(otp, R.id.layout_resend);
        // Tapping resend disables it again until the next timer.
        assertFalse(otp.findViewById(R.id.layout_resend).isEnabled());
        Callbacks.waitUntil(() -> !otp.expectedOtp.isEmpty());
    }

    @Test
    public void aWrongCodeSaysSo() {
        OTPVerifyAct otp = codeScreen("9876543210", "Login");
        ((EditText) otp.findViewById(R.id.edtOtp)).setText(otp.expectedOtp.equals("1111") ? "2222" : "1111");
        // The typed code always differs from the expected one: 2222 when the expected code is
        // 1111, otherwise 1111.
        assertEquals(context.getString(R.string.invalid_otp), dialogText());
        ((EditText) otp.findViewById(R.id.edtOtp)).setText("");
        // With the field empty, proceed reports the empty-code error.
        tap(otp, R.id.btn_proceed);
        assertEquals(context.getString(R.string.error_otp_empty), dialogText());
    }

    @Test
    public void theCodeReadFromTheSmsSignsANewUserIn() {
        OTPVerifyAct otp = codeScreen("9876543210", "SignUp");
        // Builds the broadcast the SMS Retriever API delivers; the screen takes the code out of
        // the message text.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + otp.expectedOtp + " FA+9qCX9VSu");
        context.sendBroadcast(sms);
        // The code read from the SMS signs the user in with no typing, reaching the dashboard.
        Intent dashboard = next(otp);
        assertEquals(DashboardAct.class.getName(), dashboard.getComponent().getClassName());
        // The null default makes assertNotNull prove that a token was stored.
        assertNotNull(prefs.getString("sessionToken", null));
        assertEquals("DemoUser01", ParseInstallation.getCurrentInstallation().getParseObject("UserId").getObjectId());
    }
}
