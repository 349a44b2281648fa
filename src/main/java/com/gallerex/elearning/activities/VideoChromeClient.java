/*
 * Web chrome client for the interactive video page. It swaps the web view for a full-screen
 * container while the page shows a custom view, and answers the page's permission requests. The
 * activity's customView and customViewCallback fields hold the custom view being shown, so show
 * and hide must come in pairs.
 */
package com.gallerex.elearning.activities;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.gallerex.elearning.utils.LogUtils;

class VideoChromeClient extends WebChromeClient {
    final InteractiveVideoPlayAct activity;

    VideoChromeClient(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // While one custom view is showing, a new one is refused at once by reporting it hidden.
        if (activity.customView != null)
            callback.onCustomViewHidden();
        else {
            activity.customView = view;
            activity.webView.setVisibility(View.GONE);
            activity.customViewContainer.setVisibility(View.VISIBLE);
            activity.customViewContainer.addView(view);
            activity.customViewCallback = callback;
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (activity.customView == null)
            return;

        // The web view is restored before the custom view is removed, and the page is then told it
        // was hidden. customView is cleared last so the next show is accepted.
        activity.webView.setVisibility(View.VISIBLE);
        activity.customViewContainer.setVisibility(View.GONE);
        activity.customView.setVisibility(View.GONE);
        activity.customViewContainer.removeView(activity.customView);
        activity.customViewCallback.onCustomViewHidden();
        activity.customView = null;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        LogUtils.logInfo(InteractiveVideoPlayAct.TAG,"onPermissionRequest: *=="+request.getOrigin().toString());
        LogUtils.logInfo(InteractiveVideoPlayAct.TAG,"onPermissionRequest: *=="+request.getResources().toString());
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String mimeTypesString = gson.toJson(request.getResources());
        LogUtils.logInfo(InteractiveVideoPlayAct.TAG,"onPermissionRequest: *=="+mimeTypesString);
        // grant the resources asked for by the page loaded in the web view
        if (Build.VERSION.SDK_INT >= 21) {
            if (isFromLoadedPage(request.getOrigin())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    }

    /**
     * Matches an origin against the web view's current URL: scheme and host ignoring case, and
     * port exactly.
     */
    private boolean isFromLoadedPage(Uri origin) {
        String url = activity.webView.getUrl();
        if (origin == null || url == null)
            return false;
        Uri page = Uri.parse(url);
        // Uri.getPort gives -1 when no port is given. Same scheme and host with no port on either
        // side match, while a port on only one side fails.
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(page.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(page.getHost())
                && origin.getPort() == page.getPort();
    }
}
