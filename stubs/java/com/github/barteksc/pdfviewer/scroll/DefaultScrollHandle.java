// Stand-in for android-pdf-viewer's DefaultScrollHandle: the library needs native pdfium, which can't load on the JVM.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

/** The handle beside the pages; the stand-in PDFView draws no pages, so it is never shown. */
public class DefaultScrollHandle extends RelativeLayout {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
