/*
 * Robolectric tests of the multi-factor sign-in screen against the PTApp singleton. setUp plants a
 * pending sign-in with a masked phone number and the code to accept. The tests then check which
 * code and mode the screen submits and whether it closes. Codes go in digit by digit, pasted
 * whole, or through the recovery view.
 */
package com.belrozo.videobox.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.login.ZmMultiFactorAuthActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

/** The second factor of a sign-in, for the stand-in engine's pending sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MultiFactorAuthTest {
    private final PTApp app = PTApp.getInstance();

    @Before
    public void setUp() {
        // The masked number here is what the SMS view is expected to show.
        app.multiFactorAuth = new PTAppProtos.MultiFactorAuth("token-1", "+91 ******3210", true, true, true);
        // Only this code lets the screen finish; "111111" leaves it open with the error shown.
        app.acceptedMfaCode = "246810";
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * Sets each digit as the whole text of the input, one at a time, so the view itself must
     * gather the digits into one code.
     */
    private static void type(ZmMultiFactorAuthView view, String digits) {
        ZmVerifySmsCodeView code = view.findViewById(R.id.verifyCode);
        for (char digit : digits.toCharArray()) {
            code.inputEditText.setText(String.valueOf(digit));
        }
    }

    @Test
    public void smsCodeEnteredDigitByDigitSignsIn() {
        ZmMultiFactorAuthActivity screen = Robolectric.buildActivity(ZmMultiFactorAuthActivity.class).setup().get();
        screen.showSmsView();
        assertEquals("+91 ******3210", ((TextView) screen.findViewById(R.id.phoneNumber)).getText().toString());
        screen.findViewById(R.id.sendViaSMS).performClick();
        // Tapping "send via SMS" sets the code mode to 2, the mode later submitted with the code.
        assertEquals(2, screen.sentCodeMode);
        assertEquals(screen.getString(R.string.zm_text_mfa_enter_code_sended_to_176897, "+91 ******3210"),
                ((TextView) screen.findViewById(R.id.enterCodeByApp)).getText().toString());

        // The sixth digit completes the code, and the screen submits it without any button tap.
        type(screen.authView, "246810");
        assertEquals("246810", app.lastMfaCode);
        assertEquals(2, app.lastMfaMode);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPastedCodeSignsIn() {
        ZmMultiFactorAuthActivity screen = Robolectric.buildActivity(ZmMultiFactorAuthActivity.class).setup().get();
        ((ZmVerifySmsCodeView) screen.findViewById(R.id.verifyCode)).inputEditText.setText("246810");
        // Pasting the whole code at once submits it in the same way.
        assertEquals("246810", app.lastMfaCode);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongAppCodeShowsTheErrorAndRecoveryCodeIsConfirmed() {
        ZmMultiFactorAuthActivity screen = Robolectric.buildActivity(ZmMultiFactorAuthActivity.class).setup().get();
        // Without choosing SMS first, the code is submitted with mode 1.
        type(screen.authView, "111111");
        assertEquals(1, app.lastMfaMode);
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invalidwarn).getVisibility());
        ZmVerifySmsCodeView code = screen.findViewById(R.id.verifyCode);
        // After a wrong code, the first digit box shows the error background.
        assertEquals(R.drawable.zm_textview_verify_code_error, shadowOf(code.digitViews[0].getBackground()).getCreatedFromResId());

        screen.showRecoveryView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recoveryView).getVisibility());
        ((TextView) screen.findViewById(R.id.enterCode)).setText("246810");
        screen.findViewById(R.id.btnMFAVerify).performClick();
        // After the verify tap, the recovery code is submitted with mode 4.
        assertEquals(4, app.lastMfaMode);
        assertTrue(screen.isFinishing());
    }
}
