/*
 * Page-change listener that logs each change and records the current page index in PDFViwerAct's
 * startPage field, ignoring the page count.
 */
package com.gallerex.elearning.activities;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.gallerex.elearning.utils.LogUtils;

class PdfPageChangeListener implements OnPageChangeListener {
    final PDFViwerAct activity;

    PdfPageChangeListener(PDFViwerAct act){
        this.activity = act;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        LogUtils.logInfo(PDFViwerAct.TAG, "onPageChanged*==");
        activity.startPage = page;
    }
}
