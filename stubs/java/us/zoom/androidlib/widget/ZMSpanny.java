// Stand-in for the meeting SDK's support library (no registry serves it): a text that puts spans on a part of itself found by its words.
package us.zoom.androidlib.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class ZMSpanny extends SpannableStringBuilder {

    public ZMSpanny(String text) {
        super(text);
    }

    /** Spans the first occurrence of target; a target not in the text gets nothing. */
    public ZMSpanny setSpans(String target, Object... spans) {
        int start = toString().indexOf(target);
        if (start >= 0) {
            for (Object span : spans) {
                setSpan(span, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }
}
