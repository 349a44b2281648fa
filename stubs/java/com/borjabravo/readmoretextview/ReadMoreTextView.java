// Stand-in for com.borjabravo:readmoretextview, which no registry here serves.
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The paragraph text of a question; the stand-in shows it whole, without the "read more" fold. */
public class ReadMoreTextView extends TextView {

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
