// Stand-in for android-pdf-viewer's OnPageChangeListener: the library needs native pdfium, which can't load on the JVM.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /** @param page the page shown, from 0; @param pageCount the document's pages */
    void onPageChanged(int page, int pageCount);
}
