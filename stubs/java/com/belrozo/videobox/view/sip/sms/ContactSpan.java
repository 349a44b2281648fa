// Stand-in for the meeting SDK's recipient chip (no registry serves it): marks a recipient's label, blue for a valid number and red for one that is not.
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ContactSpan extends ClickableSpan {
    private final PBXMessageContact contact;
    private final boolean valid;

    public ContactSpan(Context context, PBXMessageContact contact, boolean valid) {
        this.contact = contact;
        this.valid = valid;
    }

    public PBXMessageContact getContact() {
        return contact;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.bgColor = valid ? 0xFFD6E6FB : 0xFFFBD6D6;
        paint.setColor(valid ? Color.BLACK : Color.RED);
    }
}
