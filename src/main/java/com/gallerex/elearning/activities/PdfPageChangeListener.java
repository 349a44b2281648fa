package com.gallerex.elearning.activities;

import com.github.barteksc.pdfviewer.b.d_2;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Stores each page number it receives as the activity's startPage.
 */
class PdfPageChangeListener implements d_2 {
    final PDFViwerAct activity;

    PdfPageChangeListener(PDFViwerAct act){
        this.activity = act;
    }

    @Override
    public void a(int page, int pageCount) {
        LogUtils.logInfo(PDFViwerAct.TAG, "onPageChanged*==");
        activity.startPage = page;
    }
}
