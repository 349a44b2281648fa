/*
 * Page-change listener for the PDF view set up by PDFViwerAct's PdfDownloadTask; it logs each
 * change and stores the new page index in startPage on the task's viewer field.
 */
package com.gallerex.elearning.activities;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.gallerex.elearning.utils.LogUtils;

class PdfInnerPageChangeListener implements OnPageChangeListener {
    final PDFViwerAct.PdfDownloadTask holder;

    PdfInnerPageChangeListener(PDFViwerAct.PdfDownloadTask act){
        this.holder = act;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        LogUtils.logInfo(PDFViwerAct.TAG, "onPageChanged*==");
        holder.viewer.startPage = page;
    }
}
