// Stand-in for ReadMoreTextView (com.borjabravo:readmoretextview): no registry serves the library.
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A plain text view: shows the whole text, without the library's "read more" trimming. */
public class ReadMoreTextView extends AppCompatTextView {

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
