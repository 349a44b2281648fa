/*
 * Checks the screen that shows one course file, either a PDF or an image, fetched over HTTP from a
 * local server that the test runs. Before each test an HttpServer on a free loopback port serves a
 * two-page PDF built in code, counting its requests, and a small PNG. url turns a path into a link
 * to that port, and open builds the screen with the extras the list screens pass. The request
 * counter lets a test prove that a PDF already stored in the app's files is not fetched again.
 */
package com.gallerex.elearning.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.parse.ParseTestAccess;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PDFViwerActTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts requests for the PDF: the cache test expects exactly one after two opens, and the
     * error test expects none.
     */
    private final AtomicInteger pdfRequests = new AtomicInteger();
    private HttpServer server;

    @Before
    public void serveTheMaterial() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 bitmap is compressed to PNG once, and the same bytes are served on every
        // request.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port; url reads the actual port back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notes.pdf", ex -> { pdfRequests.incrementAndGet(); reply(ex, twoPagePdf()); });
        server.createContext("/chart.png", ex -> reply(ex, png.toByteArray()));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        ParseTestAccess.reset();
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        // Sends a 200 with the exact body length, then writes the body; the try block closes the
        // stream, which ends the exchange.
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small valid PDF: two pages with a line of text each. */
    private static byte[] twoPagePdf() {
        // Objects are numbered by position from 1: catalog 1, page tree 2, pages 3 and 4, their
        // content streams 5 and 6, and the font 7. That is why page is given 5 and 6 and every
        // page names font 7.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
                page(5), page(6), text("Chapter one"), text("Chapter two"),
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // The xref table has one entry per object plus the free entry 0 that starts it, so its
        // count is 8 here.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each entry records the offset where its object begins, taken as the builder length
            // before the object is appended and padded to ten digits.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // start is the offset of the xref table itself, which startxref at the end must point to.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        // ISO-8859-1 maps each char to one byte, so the char offsets written above are also the
        // byte offsets in the file.
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String page(int contents) {
        return "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + contents
                + " 0 R /Resources << /Font << /F1 7 0 R >> >> >>";
    }

    private static String text(String line) {
        // Sets font F1 at 24 points, moves to 72,720 and draws the line; the line goes into a PDF
        // string literal as it is, so it must hold no parentheses or backslashes.
        String ops = "BT /F1 24 Tf 72 720 Td (" + line + ") Tj ET";
        // Length is the char count of the operators, which equals their byte count for ASCII text.
        return "<< /Length " + ops.length() + " >>\nstream\n" + ops + "\nendstream";
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** As MiscellClickListener and MaterialClickListener open it for a file row. */
    private PDFViwerAct open(String objectId, String link, String fileType) {
        Bundle b = new Bundle();
        b.putString("CourMateObjId", objectId);
        b.putString("Link", link);
        b.putString("FileType", fileType);
        Intent intent = new Intent(context, PDFViwerAct.class).putExtras(b);
        // setup drives the activity through create, start and resume, so the download or image
        // load has begun before this returns.
        return Robolectric.buildActivity(PDFViwerAct.class, intent).setup().get();
    }

    @Test
    public void aPdfIsDownloadedOnceIntoTheFilesAndShownWithItsPageChanges() {
        PDFViwerAct activity = open("mat01", url("/notes.pdf"), "pdf");
        Dialog downloading = ShadowDialog.getLatestDialog();
        // The download dialog is captured right after setup, and the test waits for it to close,
        // which marks the end of the download.
        Callbacks.waitUntil(() -> !downloading.isShowing());

        File cached = new File(context.getFilesDir(), "myfile/mat01.pdf");
        assertTrue(cached.exists());
        // No file with the -Temp suffix remains next to the cached one once the download is done.
        assertFalse(new File(cached.getPath() + "-Temp").exists());
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        pdfView.jumpTo(1);
        // Jumping to the second page, index 1, updates startPage.
        assertEquals(1, (int) activity.startPage);

        // opened again, it is shown from the files without a second download
        PDFViwerAct again = open("mat01", url("/notes.pdf"), "pdf");
        ((PDFView) again.findViewById(R.id.pdfView)).jumpTo(5);
        // Asking for page 5 of a two-page file leaves startPage at 1, the last page index.
        assertEquals(1, (int) again.startPage);
        assertEquals(1, pdfRequests.get());
        assertEquals(context.getString(R.string.lbl_mis), ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void anImageIsShownFromItsLink() {
        PDFViwerAct activity = open("mat02", url("/chart.png"), "png");
        ImageView image = activity.findViewById(R.id.ivFile);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Picasso hands its results to the main thread in batches, 200 ms after they are ready
        Callbacks.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() != null;
        });
        // The image path leaves the PDF view hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pdfView).getVisibility());
    }

    @Test
    public void aMissingLinkOrTypeGivesTheErrorToast() {
        // A null link with a pdf type shows the msg_error toast.
        open("mat03", null, "pdf");
        assertEquals(context.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
        PDFViwerAct activity = open("mat03", url("/notes.pdf"), null);
        // The second open, with a link but no type, adds a second toast, keeps the PDF view hidden
        // and never reaches the server.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, activity.findViewById(R.id.pdfView).getVisibility());
        assertEquals(0, pdfRequests.get());
    }
}
