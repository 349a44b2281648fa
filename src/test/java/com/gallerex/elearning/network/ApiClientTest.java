/*
 * Exercises ApiClient's request, requestJoinMeeting and getVideoInfo against a seeded backend.
 * Each test starts a call, blocks in Callbacks.waitUntil until a listener has fired, then checks
 * what arrived. A non-null key in reply[0] is the arrival signal, so a test that sends a second
 * request must clear it first. After every test, Parse is reset so a session from one test does
 * not reach the next.
 */
package com.gallerex.elearning.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.models.VideoInfoResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The REST client against the backend's functions (stubs/backend, seeded). */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * reply[0] receives the function key and reply[1] the raw JSON text or null; it is an array so
     * the lambda below can write to it.
     */
    private final String[] reply = new String[2];
    /**
     * Keeps only the latest callback, because each call overwrites both slots.
     */
    private final StringResultListener listener = (key, result) -> {
        reply[0] = key;
        reply[1] = result;
    };

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * Builds a JSON object from alternating name and value arguments; for example, ("phone",
     * "9876543210") gives {"phone":"9876543210"}, and no arguments give an empty object.
     */
    private static JsonObject body(String... pairs) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        return body;
    }

    /**
     * Use this only where a result is expected; the null-result cases wait on reply[0] and read
     * reply[1] themselves.
     */
    private JsonObject awaitResult() {
        Callbacks.waitUntil(() -> reply[0] != null);
        return JsonParser.parseString(reply[1]).getAsJsonObject();
    }

    @Test
    public void requestPostsTheBodyToTheFunctionAndHandsBackItsResult() {
        new ApiClient(context, listener).request("SendOTPv2/", body("phone", "9876543210", "packageName", "NSG"), "");

        JsonObject reply = awaitResult();
        assertEquals("SendOTPv2/", this.reply[0]);
        // Only the shape is checked: exactly four digits, so "4821" passes and "482" fails.
        assertTrue(reply.get("result").getAsString().matches("\\d{4}"));
    }

    @Test
    public void requestSendsTheSessionTokenOnlyWhenGiven() throws Exception {
        // The match, group and project stages pick the declared rows of DemoTest01, then sum
        // ObtainedMarks into Total and count the rows.
        String condition = "match={'AppId':'RrudooAGmZ','TestInfoPtr':'DemoTest01','Status':'Declared'}"
                + "&group={'objectId':'$TestInfoPtr','Total':{'$sum':'$ObtainedMarks'},'Count':{'$sum':1}}"
                + "&project={'objectId':1,'Total':1,'Count':1}";
        JsonObject query = body("condition", condition, "className", "test_TestResult");
        // The session token comes from a real login, so Parse must already be initialized when
        // this runs.
        String token = ParseUser.logIn("9876543210", "abc").getSessionToken();

        new ApiClient(context, listener).request("UniqueQuery/", query, token);
        JsonObject row = awaitResult().getAsJsonArray("result").get(0).getAsJsonObject();
        // The seeded data gives two declared rows whose marks add up to 140.
        assertEquals(2, row.get("Count").getAsInt());
        assertEquals(140, row.get("Total").getAsInt());

        // Without this reset, the wait below would return at once on the first reply's key.
        reply[0] = null;
        new ApiClient(context, listener).request("UniqueQuery/", query, "");
        Callbacks.waitUntil(() -> reply[0] != null);
        assertNull(reply[1]);
    }

    @Test
    public void anUnknownFunctionReachesTheListenerAsNull() {
        new ApiClient(context, listener).request("NoSuchFunction/", body(), "");

        // Waits on the key directly, since awaitResult would try to parse the null result.
        Callbacks.waitUntil(() -> reply[0] != null);
        assertEquals("NoSuchFunction/", reply[0]);
        assertNull(reply[1]);
    }

    @Test
    public void requestJoinMeetingAnswersWithTheMeetingUrl() {
        String key = context.getString(R.string.ws_join_meeting);
        new ApiClient(context, listener).requestJoinMeeting(key, body("meetingID", "DemoIntrv1", "fullName", "student@example.com"));

        String url = awaitResult().get("result").getAsString();
        assertEquals(key, reply[0]);
        // The URL is passed as the assertion message, so a failure shows what came back.
        assertTrue(url, url.startsWith("http://127.0.0.1:1337/meet/DemoIntrv1"));
    }

    @Test
    public void getVideoInfoHandsOnTheStreamUrlsOrNull() {
        VideoInfoResponse[] info = new VideoInfoResponse[1];
        // A separate flag is needed because the result may itself be null, so info[0] alone cannot
        // signal arrival.
        boolean[] done = new boolean[1];
        ModelResultListener modelListener = (key, result) -> {
            info[0] = result;
            done[0] = true;
        };

        new ApiClient(context, modelListener).getVideoInfo("GetVideoInfo", "demo-hls-1");
        Callbacks.waitUntil(() -> done[0]);
        assertEquals(3, info[0].getData().get(0).getItems().size());
        assertTrue(info[0].getData().get(0).getItems().get(1).getUrl().startsWith("http"));

        // info[0] still holds the first answer here, so assertNull below proves that the second
        // call overwrote it with null.
        done[0] = false;
        new ApiClient(context, modelListener).getVideoInfo("GetVideoInfo", "no-such-video");
        Callbacks.waitUntil(() -> done[0]);
        assertNull(info[0]);
    }
}
