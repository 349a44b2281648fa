/*
 * Covers the chat screen's reaction popup and the small helper classes that carry events to
 * MMMessageFragment. setUp opens a SimpleActivity that hosts the fragment by class name and keeps
 * that fragment. The popup test shows a ReactionEmojiDialog for one message, records which emoji
 * the callback receives from the quick row and from the full panel, then dismisses it. The helper
 * test calls each runnable, action and click listener in turn and checks the fragment's lastEvent
 * string after each one. It also checks the refresh event that the runnable posts on the default
 * EventBus.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.events.UiRefreshEvent;
import com.gallerex.elearning.Screens;
import com.parse.ParseTestAccess;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.videomeetings.R;

/** The chat screen's reaction popup and the helpers it hands events through. */
@RunWith(RobolectricTestRunner.class)
public class MessageViewsTest {
    private SimpleActivity chat;
    private MMMessageFragment fragment;
    /**
     * The one message that every popup and listener in this class is bound to. Its text, "See you
     * at 5", shows up in the expected strings.
     */
    private final MMMessageItem item = new MMMessageItem(0, "See you at 5");
    /**
     * Collects the type of each UiRefreshEvent that reaches onUiRefresh while this test object is
     * registered.
     */
    private final List<Integer> refreshes = new ArrayList<>();

    @Before
    public void setUp() {
        chat = Robolectric.buildActivity(SimpleActivity.class, new Intent()
                .putExtra(SimpleActivity.EXTRA_FRAGMENT, MMMessageFragment.class.getName())).setup().get();
        fragment = (MMMessageFragment) chat.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * Walks the view tree and clicks the first TextView whose text matches exactly. It stops at
     * that match and throws an AssertionError if nothing matches.
     */
    private static void tapText(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Adds the view itself before its children, depth first, into the list it was given, and
     * returns that same list.
     */
    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void reactionPopupShowsTheMessagePicksAnEmojiAndOpensThePanel() {
        List<String> picked = new ArrayList<>();
        // The four bounds are passed as given. The callback records each selection as "emoji on
        // message" so that the order of picks can be asserted.
        ReactionEmojiDialog dialog = new ReactionEmojiDialog.Builder(chat).setPanelBounds(300, 1200, 80, 120,
                new ReactionEmojiDialog.Callback() {
                    @Override
                    public void onTextSelected(CharSequence text, Object messageItem) {
                        picked.add(text + " on " + ((MMMessageItem) messageItem).message);
                    }

                    @Override
                    public void onLayoutChanged(boolean needArrowTop, int scrollOffset) {
                    }
                }).setData(item).build();
        dialog.show();
        // Runs the layout and posts that showing the dialog queued, so that the content view and
        // its children can be found.
        ShadowLooper.idleMainLooper();
        View content = dialog.findViewById(R.id.floating_view_wrapper);
        // visibleTexts lists entries as "ClassName: text", so the message preview has to appear
        // here prefixed with AbsMessageView.
        assertTrue(Screens.visibleTexts(content).contains("AbsMessageView: See you at 5"));

        // The first tap picks straight from the quick row. "+" opens the full panel, and the
        // looper has to run before the panel's views can be tapped.
        tapText(content, "\uD83D\uDC4D");
        tapText(content, "+");
        ShadowLooper.idleMainLooper();
        tapText(dialog.emojiPanelView, "\uD83C\uDF89");
        assertEquals(List.of("\uD83D\uDC4D on See you at 5", "\uD83C\uDF89 on See you at 5"), picked);

        // Clicking the wrapper outside the reactions closes the dialog.
        content.performClick();
        assertFalse(dialog.isShowing());
    }

    @Subscribe
    public void onUiRefresh(UiRefreshEvent event) {
        refreshes.add(event.getType());
    }

    @Test
    public void helpersHandTheirEventsToTheMessageScreen() {
        // The test registers only around run(), so events posted elsewhere never land in
        // refreshes.
        EventBus.getDefault().register(this);
        new MMMessageUiRefreshRunnable(fragment).run();
        EventBus.getDefault().unregister(this);
        // The runnable posts exactly one refresh event, of type 1, and also notifies the fragment.
        assertEquals(List.of(1), refreshes);
        assertEquals("onUiRefreshEventPosted", fragment.lastEvent);

        // Both actions are pushed through the fragment's event task manager. The result is checked
        // right away, so the handling has to happen before push returns.
        fragment.getEventTaskManager().push(new MMMessageEventAction(fragment, "onMessage", "session1", "msg2", 3));
        assertEquals("handleMessageEvent: session1, msg2, 3", fragment.lastEvent);
        fragment.getEventTaskManager().push(new MMMessageCountEventAction(fragment, 4));
        assertEquals("handleCountEvent: 4", fragment.lastEvent);
        // The dialog argument is null. Each listener is checked only for what it forwards to the
        // fragment along with the bound message.
        new MMMessageConfirmClickListener(fragment, item).onClick(null, 0);
        assertEquals("onMessageConfirmClicked: See you at 5", fragment.lastEvent);
        new MMMessageItemConfirmClickListener(fragment, item).onClick(null, 0);
        assertEquals("onMessageItemConfirmClicked: See you at 5", fragment.lastEvent);
        ArrayList<MMMessageFragment.MMMessageAction> actions = new ArrayList<>(List.of(
                new MMMessageFragment.MMMessageAction("Copy"), new MMMessageFragment.MMMessageAction("Delete")));
        // which = 1 selects the second action, "Delete", out of the list the listener was given.
        new MMMessageActionClickListener(fragment, actions, item).onClick(null, 1);
        assertEquals("onMessageActionSelected: Delete, See you at 5", fragment.lastEvent);
        ZMMenuAdapter<MMMessageFragment.MMMenuItem> menu = new ZMMenuAdapter<>(chat, false);
        menu.addAll(List.of(new MMMessageFragment.MMMenuItem("Open link")));
        // The URL and menu position 0 are passed, and the fragment receives the item's label
        // together with that URL.
        new MMMessageMenuItemClickListener(fragment, menu, "https://example.org").onClick(null, 0);
        assertEquals("onMenuItemSelected: Open link, https://example.org", fragment.lastEvent);
    }
}
