/*
 * Click handler that finishes PDFViwerAct, closing the viewer screen.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class PdfViewerCloseListener implements View.OnClickListener {
    final PDFViwerAct activity;

    PdfViewerCloseListener(PDFViwerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
