/*
 * Shows a six-box code entry with a transparent, full-size EditText laid over the boxes to capture
 * digits. Each typed or pasted character is moved into the next box and the EditText is then
 * emptied, so the boxes hold the code rather than the field. inputIndex is the shared cursor:
 * setText moves it forward, deleteLastDigit moves it back and reset returns it to zero.
 * refreshDigitStates redraws the highlighted box from inputIndex and hands the joined code to the
 * listener once inputIndex reaches DIGIT_COUNT. initView must run first, because every other
 * method indexes digitViews.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.videomeetings.R;

public class ZmVerifySmsCodeView extends ConstraintLayout {
    /**
     * Position of the next box to fill, from 0 to DIGIT_COUNT; a value of DIGIT_COUNT means all
     * six boxes are filled.
     */
    int inputIndex = 0;
    TextView[] digitViews;
    private Context context;
    private static final int DIGIT_COUNT = 6;
    EditText inputEditText;
    private VerifyCodeCompleteListener verifyCodeListener;
    /**
     * Empties the hidden EditText; reset posts it with a 200 ms delay and onDetachedFromWindow
     * cancels it if it is still pending.
     */
    private Runnable focusRunnable;

    public interface VerifyCodeCompleteListener {
        void onCodeEntered(String code);
    }

    public ZmVerifySmsCodeView(Context context) {
        this(context, null);
    }

    public ZmVerifySmsCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmVerifySmsCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        if (context == null) {
            return;
        }
        // The inflated children are attached to this layout, so the ids below are looked up among
        // its own children.
        View view = View.inflate(context, R.layout.zm_verify_sms_code_view, this);
        digitViews = new TextView[DIGIT_COUNT];
        digitViews[0] = view.findViewById(R.id.first);
        digitViews[1] = view.findViewById(R.id.second);
        digitViews[2] = view.findViewById(R.id.third);
        digitViews[3] = view.findViewById(R.id.fouth);
        digitViews[4] = view.findViewById(R.id.fifth);
        digitViews[5] = view.findViewById(R.id.sixth);
        updateDigitDescriptions();
        // Only box 0 starts highlighted, which matches inputIndex starting at 0.
        digitViews[0].setBackgroundDrawable(context.getDrawable(R.drawable.zm_textview_verify_code_focused));
        // The EditText covers the whole view and has a transparent background and no cursor, so a
        // tap anywhere focuses it and the keyboard types into it unseen.
        inputEditText = new EditText(context);
        inputEditText.setContentDescription(context.getString(R.string.zm_accessbility_mfa_edit_verify_code_186496));
        inputEditText.setBackgroundColor(Color.TRANSPARENT);
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEditText.setCursorVisible(false);
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        addView(inputEditText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field at the end of this callback fires it again with empty text;
                // this check makes that second call do nothing.
                if (s == null || s.length() == 0) {
                    return;
                }
                // Each character of the change fills one box, so pasting "1234" fills four boxes
                // in a single call.
                for (int i = 0; i < s.length(); i++) {
                    setText(String.valueOf(s.charAt(i)));
                }
                // A change carrying DIGIT_COUNT or more characters at once ends entry. Filling
                // the boxes above reports the code, and then everything is reset.
                if (s.length() >= DIGIT_COUNT) {
                    reset();
                } else if (inputIndex < DIGIT_COUNT) {
                    refreshDigitStates();
                }
                // Keeping the field empty makes every keystroke arrive as a short new text.
                // Backspace on an empty field changes no text, which is why the key listener below
                // handles deletion.
                if (inputEditText != null && inputEditText.getEditableText() != null) {
                    inputEditText.getEditableText().clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ZmVerifySmsCodeView.this.inputEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event acts, so one press removes one digit; returning true
                // stops the EditText from handling DEL itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        deleteLastDigit();
                        return true;
                    }
                }
                return false;
            }
        });
        focusRunnable = new Runnable() {
            @Override
            public void run() {
                inputEditText.setText("");
            }
        };
    }

    /**
     * Speaks only when spoken feedback is on; number and textContent fill the message's two format
     * arguments.
     */
    private void announceForAccessibility(int msgId, int number, String textContent) {
        if (context == null) {
            return;
        }
        if (!ZmAccessibilityUtils.isSpokenFeedbackEnabled(context)) {
            return;
        }
        ZmAccessibilityUtils.announceForAccessibilityCompat(this, context.getString(msgId, number, textContent));
    }

    /**
     * index is zero-based and the description uses index + 1, so box 0 is read out as digit 1.
     */
    private void setDigitDescription(TextView digit, int index, String textContext) {
        digit.setContentDescription(context.getString(R.string.zm_accessbility_mfa_input_digit_186496, index + 1, textContext));
    }

    /**
     * For example, with inputIndex 3 the text of box 2 is announced as digit 3, then box 2 is
     * cleared and becomes the highlighted box. Nothing happens when no box is filled.
     */
    private void deleteLastDigit() {
        if (inputIndex == 0) {
            return;
        }
        String text = digitViews[inputIndex - 1].getText().toString();
        announceForAccessibility(R.string.zm_accessbility_mfa_delete_digit_186496, inputIndex, text);
        inputIndex--;
        digitViews[inputIndex].setText("");
        setDigitDescription(digitViews[inputIndex], inputIndex, "");
        refreshDigitStates();
    }

    public final void reset() {
        if (context == null) {
            return;
        }
        // Every box is cleared, and only box 0 gets the focused background because inputIndex is 0
        // on every pass.
        for (int i = 0; i < DIGIT_COUNT; i++) {
            inputIndex = 0;
            TextView digit = digitViews[i];
            digit.setText("");
            int drawId = (i == inputIndex) ?
                    R.drawable.zm_textview_verify_code_focused : R.drawable.zm_textview_verify_code_normal;
            digit.setBackgroundDrawable(context.getDrawable(drawId));
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            postDelayed(focusRunnable, 200);
        }
    }

    private void updateDigitDescriptions() {
        if (context == null) {
            return;
        }
        for (int i = 0; i < DIGIT_COUNT; i++) {
            TextView digit = digitViews[i];
            digit.setContentDescription(context.getString(R.string.zm_accessbility_mfa_input_digit_186496, i + 1, digit.getText().toString()));
        }
    }

    /**
     * Only box inputIndex looks focused; at DIGIT_COUNT no box is highlighted and the listener
     * gets the code. setText calls this after each digit, so the listener fires on the call that
     * fills the sixth box.
     */
    final void refreshDigitStates() {
        if (context == null) {
            return;
        }
        for (int i = 0; i < DIGIT_COUNT; i++) {
            TextView digit = digitViews[i];
            int drawId = (i == inputIndex) ?
                    R.drawable.zm_textview_verify_code_focused : R.drawable.zm_textview_verify_code_normal;
            digit.setBackgroundDrawable(context.getDrawable(drawId));
        }
        if (inputIndex == DIGIT_COUNT) {
            if (verifyCodeListener != null) {
                verifyCodeListener.onCodeEntered(getVerifyCode());
            }
        }
    }

    /**
     * Joins the box texts in order; empty boxes add nothing, so a partly filled view gives a
     * shorter string.
     */
    private String getVerifyCode() {
        StringBuilder verifyCode = new StringBuilder();
        for (int i = 0; i < DIGIT_COUNT; i++) {
            verifyCode.append(digitViews[i].getText());
        }
        return verifyCode.toString();
    }

    /**
     * Characters arriving after the sixth box is filled are ignored. The announcement uses the
     * index after the increment, which is the one-based position of the box just filled.
     */
    final void setText(String text) {
        if (inputIndex >= DIGIT_COUNT) {
            return;
        }
        digitViews[inputIndex].setText(text);
        setDigitDescription(digitViews[inputIndex], inputIndex, text);
        inputIndex++;
        announceForAccessibility(R.string.zm_accessbility_mfa_input_digit_186496, inputIndex, text);
        refreshDigitStates();
    }

    /**
     * Paints every box with the error background; the next refreshDigitStates or reset brings back
     * the normal look.
     */
    public final void showErrorState() {
        if (context == null) {
            return;
        }
        for (int i = 0; i < DIGIT_COUNT; i++) {
            digitViews[i].setBackgroundDrawable(context.getDrawable(R.drawable.zm_textview_verify_code_error));
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a clear that reset posted, so it cannot run after the view has left the window.
        if (focusRunnable != null) {
            removeCallbacks(focusRunnable);
        }
    }

    public void setmVerifyCodeListener(VerifyCodeCompleteListener listener) {
        verifyCodeListener = listener;
    }
}
