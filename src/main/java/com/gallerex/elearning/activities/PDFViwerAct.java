/*
 * Shows one course material file named in the launching intent. A PDF is read from a per-course
 * cache file in the app's "myfile" directory, or first downloaded there by PdfDownloadTask, and is
 * then rendered in the PDF view; a jpg, jpeg or png is loaded from its URL into the zoomable image
 * view. The download is written to a "-Temp" file in the background and renamed to the cached name
 * in onPostExecute before loading. A missing link or type, or a failure, ends in a short error
 * toast, while any other file type shows nothing.
 */
package com.gallerex.elearning.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.components.TouchImageView;
import com.gallerex.elearning.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFViwerAct extends BaseActivity {
    final static String TAG = PDFViwerAct.class.getCanonicalName();

    ImageView backArrow;
    TextView titleText;
    ProgressBar progressBar;
    PDFView pdfView;
    TouchImageView fileImage;

    /**
     * These stay "" unless the intent carries a "Link" extra; getString can then set them to null,
     * which the check in onCreate treats the same as empty.
     */
    String courseObjectId = "";
    String fileUrl = "";
    String fileType = "";

    /**
     * First page for both load paths; nothing shown here changes it from 0.
     */
    Integer startPage = 0;

    public void initViews(){
            backArrow = findViewById(R.id.ivBackArrow);
            titleText = findViewById(R.id.tvTitle);
            progressBar = findViewById(R.id.progressbar);
            pdfView = findViewById(R.id.pdfView);
            fileImage = findViewById(R.id.ivFile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_pdf_viwer);
            initViews();
            titleText.setText(getString(R.string.lbl_mis));
            backArrow.setOnClickListener(new PdfViewerCloseListener(this));
            Bundle b = getIntent().getExtras();
            // "FileType" and "CourMateObjId" are read only together with "Link"; without it all
            // three keep their defaults.
            if(b!= null && b.containsKey("Link")){
                fileUrl = b.getString("Link");
                fileType = b.getString("FileType");
                courseObjectId = b.getString("CourMateObjId");

            }
            LogUtils.logInfo(TAG, " path *=="+ fileUrl +", fileType="+fileType);

            // Both the link and the type must be non-empty to show anything; otherwise only the
            // error toast appears.
            if(fileUrl!=null && !fileUrl.isEmpty() && fileType!=null && !fileType.isEmpty()) {
                if (fileType.equalsIgnoreCase("pdf")) {
                    pdfView.setVisibility(View.VISIBLE);
                    File file = null;
                    boolean isFileExist = false;

                    // The cache is keyed by course object id, not by URL: id "abc" maps to
                    // myfile/abc.pdf, and that file is opened whatever link came with the intent.
                    File myDirectory = new File(context.getFilesDir(), "myfile");

                    if (myDirectory.exists()) {
                        file = new File(myDirectory, courseObjectId + ".pdf");
                        if (file.exists())
                            isFileExist = true;
                    }

                    // file is non-null here, because isFileExist is set only after file has been
                    // assigned.
                    if (isFileExist) {
                        PDFView.Configurator configurator = pdfView.fromFile(new File(file.getPath()));
                        configurator.defaultPage(startPage);
                        configurator.onPageChange(new PdfPageChangeListener(this));
                        configurator.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(context));
                        configurator.spacing(10);
                        configurator.enableAnnotationRendering(true);
                        configurator.load();
                    } else {
                        // Started with no parameters; doInBackground reads fileUrl and
                        // courseObjectId straight from the activity.
                        new PdfDownloadTask().execute();

                    }
                }else if(fileType.equalsIgnoreCase("jpg")
                        || fileType.equalsIgnoreCase("jpeg")
                        || fileType.equalsIgnoreCase("png")
                ){
                    // Images go to Picasso straight from the URL and never use the "myfile" cache.
                    com.squareup.picasso.Picasso.with(context).load(fileUrl).into(fileImage);
                    fileImage.setVisibility(View.VISIBLE);
                }
            }else{
                Toast.makeText(PDFViwerAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(PDFViwerAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs in three steps: onPreExecute shows a non-cancelable dialog, doInBackground streams the
     * body into the temp file, and onPostExecute dismisses the dialog, renames the file and loads
     * it.
     */
    public class PdfDownloadTask extends AsyncTask<String, Void, Boolean> {

        final PDFViwerAct viewer = PDFViwerAct.this;
        ProgressDialog progressDialog;
        File tempFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it stays up until onPostExecute or the download's catch dismisses
            // it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            try {
                URL url = new URL(fileUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // Any status other than 200 returns false before the directory or any file is
                // touched.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    LogUtils.logInfo(TAG, "*== Server returned HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
                    // Toasts can only be shown from the UI thread
                    PDFViwerAct.this.runOnUiThread(() -> Toast.makeText(PDFViwerAct.this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show());
                    c.disconnect();
                    return false;
                }

                File myDirectory = new File(context.getFilesDir(), "myfile");

                // Created on first download only; onCreate just checks for it and never creates
                // it.
                if (!myDirectory.exists())
                {
                    myDirectory.mkdir();
                    LogUtils.logInfo(TAG, "*== Directory Created.");
                }

                // Writing to "<id>.pdf-Temp" keeps a partial download from being taken for the
                // cached "<id>.pdf" that onCreate looks for.
                tempFile = new File(myDirectory, courseObjectId + ".pdf" + "-Temp");
                FileOutputStream f = new FileOutputStream(tempFile);
                InputStream in = c.getInputStream();
                // Each pass writes only the len1 bytes just read, and read returns -1 at end of
                // stream; a 2500-byte body is written as 1024, 1024 and 452 bytes.
                final byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = in.read(buffer)) != -1) {
                    f.write(buffer, 0, len1);
                }
                f.close();
                in.close();

                // True only if both streams closed without an exception; any failure above leaves
                // it false.
                result =  true;
            } catch (Exception e) {
                progressDialog.dismiss();
                LogUtils.logError(TAG, "doInBackground *==" + e.getMessage());
                PDFViwerAct.this.runOnUiThread(() -> Toast.makeText(PDFViwerAct.this.context, PDFViwerAct.this.getString(R.string.msg_error), Toast.LENGTH_SHORT).show());
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Toast success = null;
            try {

                // Runs on the UI thread, so the dialog, the toasts and the PDF view can be used
                // directly here.
                progressDialog.dismiss();
                if(result) {
                    File file = null;
                    File myDirectory = new File(context.getFilesDir(), "myfile");
                    if (myDirectory.exists()) {

                        // The temp name is rebuilt from courseObjectId, matching the name
                        // doInBackground wrote.
                        File downloadedFile = new File(myDirectory, courseObjectId + ".pdf" + "-Temp");

                        if (downloadedFile.exists()) {
                            file = new File(myDirectory, courseObjectId + ".pdf");
                            // After the rename, the next open of this course id finds "<id>.pdf"
                            // in onCreate and loads it without downloading.
                            downloadedFile.renameTo(file);

                            PDFView.Configurator configurator = pdfView.fromFile(new File(file.getPath()));
                            configurator.defaultPage(startPage);
                            // Unlike onCreate, this passes the task itself to the page change
                            // listener.
                            configurator.onPageChange(new PdfInnerPageChangeListener(this));
                            configurator.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(context));
                            configurator.spacing(10);
                            configurator.enableAnnotationRendering(true);
                            configurator.load();

                        }else{
                            LogUtils.logError(TAG, "downloadedFile not exist *==");
                            success = Toast.makeText(PDFViwerAct.this.context, PDFViwerAct.this.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                            success.show();
                        }

                    }else{
                        LogUtils.logError(TAG, "directoryPath not exist *==");
                        success = Toast.makeText(PDFViwerAct.this.context, PDFViwerAct.this.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                        success.show();
                    }
                }else{
                    LogUtils.logError(TAG, "result *== false");
                    success = Toast.makeText(PDFViwerAct.this.context, PDFViwerAct.this.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                    success.show();
                }
            }catch(Exception e){
                LogUtils.logError(TAG, "onPostExecute *==" + e.getMessage());
                Toast.makeText(PDFViwerAct.this.context, PDFViwerAct.this.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }


}
