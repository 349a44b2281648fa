/*
 * Drives InMeetingQAControllerImpl against the ConfMgr singleton, whose context, Q&A component,
 * user and four attendee permissions setUp assigns before each test. Listener calls are caught by
 * a dynamic proxy and stored as "name[args]" strings. lastHeard runs the main looper before it
 * reads, so callbacks queued there are counted. The first test walks one question through asking,
 * voting, commenting, answering, dismissing, reopening, toggling switches and deletion. The second
 * test checks who may ask or answer, and what the controller returns with Q&A turned off.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.parse.ParseTestAccess;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The meeting SDK's Q&A controller against the stand-in engine's questions and events. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingQAControllerImplTest {
    /**
     * The singleton outlives each test, so setUp replaces the objects that carry flags such as
     * host and qandaOff rather than trusting earlier values.
     */
    private final ConfMgr conf = ConfMgr.getInstance();
    /**
     * For example, onAddQuestion("q1", true) is recorded as "onAddQuestion[q1, true]".
     */
    private final List<String> heard = new ArrayList<>();
    private InMeetingQAController qa;

    @Before
    public void setUp() {
        conf.confContext = new CmmConfContext();
        conf.qaComponent = new ZoomQAComponent();
        // Ann starts as neither host nor co-host; the permission test relies on this, since an
        // attendee may ask but not answer.
        conf.myself = new CmmUser("Ann", 20, "guid-a");
        conf.allowAskQuestionAnonymously = true;
        conf.allowAttendeeAnswerQuestion = true;
        conf.allowAttendeeUpvoteQuestion = true;
        conf.allowAttendeeViewAllQuestion = true;
        qa = new InMeetingQAControllerImpl();
        qa.addQAListener((InMeetingQAController.InMeetingQAListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InMeetingQAController.InMeetingQAListener.class}, (proxy, method, args) -> {
                    // Calls to Object's own methods are answered here instead of being recorded;
                    // equals is identity, so the proxy matches only itself.
                    if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
                    heard.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    private String lastHeard() {
        // Throws IndexOutOfBoundsException if nothing has been heard yet.
        ShadowLooper.idleMainLooper();
        return heard.get(heard.size() - 1);
    }

    @Test
    public void askVoteCommentAnswerDismissReopenSwitchAndDelete() {
        // The ids checked in this test are q1, a2 and a4, in call order; the private answer falls
        // between a2 and a4.
        assertTrue(qa.addQuestion("When is the test?", false));
        assertEquals("onAddQuestion[q1, true]", lastHeard());
        assertEquals(1, qa.getMyQuestionCount());
        assertEquals("q1", qa.getMyQuestionList().get(0).getQuestionID());
        assertTrue(qa.voteupQuestion("q1", true));
        assertEquals("onUpvoteQuestion[q1, true]", lastHeard());
        assertTrue(qa.getQuestion("q1").isMySelfUpvoted());
        assertTrue(qa.commentQuestion("q1", "Same here"));
        assertEquals("onAddAnswer[a2, true]", lastHeard());

        // Being host allows answering, dismissing and reopening; the engine's own question object
        // is fetched so its answers can be checked directly.
        conf.myself.host = true;
        ZoomQAQuestion question = conf.qaComponent.getQuestionByID("q1");
        assertTrue(qa.answerQuestionPrivate("q1", "On Friday"));
        // Index 0 is the comment and index 1 is the private answer.
        assertEquals("me@meeting", question.answers.get(1).getToJid());
        char[] longText = new char[1500];
        Arrays.fill(longText, 'x');
        assertTrue(qa.answerQuestionPublic("q1", new String(longText)));
        // The 1500-character text is stored cut down to 1024 characters.
        assertEquals(1024, question.answers.get(2).text.length());
        assertEquals("onAddAnswer[a4, true]", lastHeard());
        // After a public answer, the question counts as answered and no longer as open.
        assertEquals(1, qa.getAnsweredQuestionList().size());
        assertEquals(0, qa.getOpenQuestionCount());

        assertTrue(qa.dismissQuestion("q1"));
        assertEquals("onQuestionMarkedAsDismissed[q1]", lastHeard());
        assertEquals(1, qa.getDismissedQuestionCount());
        assertTrue(qa.reopenQuestion("q1"));
        assertEquals("onReopenQuestion[q1]", lastHeard());
        assertEquals(0, qa.getDismissedQuestionCount());

        assertTrue(qa.enableQAVoteup(false));
        assertFalse(qa.isQAVoteupEnabled());
        assertTrue(qa.enableAnonymousQuestion(false));
        assertFalse(qa.isAskQuestionAnonymouslyEnabled());

        assertTrue(qa.deleteQuestion("q1"));
        assertEquals("onQuestionsDeleted[[q1]]", lastHeard());
        assertTrue(qa.getAllQuestionList().isEmpty());
        // The status event is fed straight into the bridge's listeners, and the controller reports
        // it as onSessionStatus(true).
        SdkConfUIBridge.getInstance().sink(listener -> listener.onConfStatusChanged2(30, 1));
        assertEquals("onSessionStatus[true]", lastHeard());
    }

    @Test
    public void onlyAttendeesAskOnlyManagersAnswerAndNothingWithQaOff() {
        // Answering fails while Ann is an attendee, even though answering is allowed and no such
        // question exists.
        assertFalse(qa.answerQuestionPublic("q1", "No"));
        assertTrue(qa.addQuestion("Is it recorded?", false));
        conf.myself.host = true;
        // A host cannot ask, and gets a null list of its own questions rather than an empty one.
        assertFalse(qa.addQuestion("Host question", false));
        assertNull(qa.getMyQuestionList());

        // With Q&A switched off, lists come back null while counts come back 0.
        conf.confContext.qandaOff = true;
        assertFalse(qa.isQAEnabled());
        assertNull(qa.getAllQuestionList());
        assertEquals(0, qa.getAllQuestionCount());
    }
}
