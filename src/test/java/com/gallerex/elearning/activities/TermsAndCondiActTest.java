/*
 * Robolectric tests for TermsAndCondiAct. One checks that it shows the Conditions text of the
 * terms row linked to this app's config pointer and closes from the back arrow. The other checks
 * that without such a row it shows the error toast and leaves the text empty.
 */
package com.gallerex.elearning.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TermsAndCondiActTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    private static ParseQuery<ParseObject> termsQuery() {
        // The row the screen is expected to load; reading it first gives the exact text to wait
        // for.
        return ParseQuery.getQuery("elearning_TermsAndConditions")
                .whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
    }

    private TermsAndCondiAct open() {
        // as the drawer opens it
        return Robolectric.buildActivity(TermsAndCondiAct.class, new Intent(context, TermsAndCondiAct.class)).setup().get();
    }

    @Test
    public void showsTheTermsFromTheBackendAndTheBackArrowClosesIt() throws Exception {
        String conditions = termsQuery().getFirst().getString("Conditions");
        TermsAndCondiAct activity = open();
        TextView conditionsView = activity.findViewById(R.id.tvConditions);

        // The terms arrive asynchronously, so the test waits for the view to match before
        // asserting.
        Callbacks.waitUntil(() -> conditions.contentEquals(conditionsView.getText()));
        assertEquals(context.getString(R.string.lbl_tandc), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        activity.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoTermsRowTheScreenShowsTheError() throws Exception {
        ParseObject row = termsQuery().getFirst();
        ParseObject appId = row.getParseObject("AppId");
        // Pointing the row at another app hides it from the screen's query. The finally block
        // restores the pointer and saves, so other tests and later runs still find the terms.
        row.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "OtherApp01"));
        row.save();
        try {
            TermsAndCondiAct activity = open();
            Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(context.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
            assertEquals("", ((TextView) activity.findViewById(R.id.tvConditions)).getText().toString());
        } finally {
            row.put("AppId", appId);
            row.save();
        }
    }
}
