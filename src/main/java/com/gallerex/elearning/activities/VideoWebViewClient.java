/*
 * Ties InteractiveVideoPlayAct's loader to the WebView page lifecycle: progress is shown when a
 * page starts and hidden when it finishes. The other overrides only call through to WebViewClient,
 * so form resubmission, resource loads and URL navigation keep their default behaviour.
 */
package com.gallerex.elearning.activities;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallerex.elearning.utils.LogUtils;

class VideoWebViewClient extends WebViewClient {
    final InteractiveVideoPlayAct activity;

    VideoWebViewClient(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A loader error is only logged, so it never interrupts page loading.
        try {
            activity.loader.hideProgress();
        } catch (Exception e) {
            LogUtils.logError(InteractiveVideoPlayAct.TAG, "onPageFinished  e *==" + e);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            activity.loader.showProgress();
        } catch (Exception e) {
            LogUtils.logError(InteractiveVideoPlayAct.TAG, "onPageStarted  e *==" + e);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning the base result lets the WebView load the URL itself instead of handing it to
        // another app.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
