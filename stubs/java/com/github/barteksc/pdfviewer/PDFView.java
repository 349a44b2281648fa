// Stand-in for android-pdf-viewer's PDFView: the library renders through native pdfium, which can't load on the JVM.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the library's calls and "loads" a file by counting its page objects ({@code /Type /Page});
 * nothing is drawn. As the library does, it reports the page shown to the page-change listener
 * (page index from 0) once loaded and on every {@link #jumpTo(int)}.
 */
public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private OnPageChangeListener onPageChangeListener;
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the page with this index (clamped to the document), as a swipe would. */
    public void jumpTo(int page) {
        page = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pageCount);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 0;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * The handle, spacing and annotation flag are dropped here, unlike the library, which
         * shows the handle, spaces pages by that many dp and draws annotations.
         */
        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * Runs synchronously, so the listener hears the first page before load returns, unlike the
         * library, which decodes in the background and reports later.
         */
        public void load() {
            try {
                Matcher pages = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                int count = 0;
                while (pages.find()) count++;
                PDFView.this.pageCount = count;
                PDFView.this.onPageChangeListener = onPageChangeListener;
                jumpTo(defaultPage);
            } catch (Exception e) {
                Log.e("PDFView", "load pdf error", e);
            }
        }
    }
}
