/*
 * Watches a WebView showing itinerary results and switches the screen between its container and a
 * back view. onPageStarted records the page URL, and each resource load compares it with the
 * view's original URL. A length difference counts as an itinerary being chosen: the container is
 * hidden, the back view is shown, and a one-second progress display runs once through the
 * ItineraryFragment.
 */
package br.com.m2m.meuonibus.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.m2m.meuonibus.interfaces.ItineraryFragment;

public class ItineraryWebViewClientAdapter extends WebViewClient {

    private Context mContext;
    private View mContainerView;
    private View mBackView;

    private ItineraryFragment mView;

    private String startedUrl;
    private String currentUrl;
    private int itinerarySelectedCounter = 0;

    public ItineraryWebViewClientAdapter(Context context, View containerView, View backView, ItineraryFragment view) {
        this.mContext = context;
        this.mContainerView = containerView;
        this.mBackView = backView;
        this.mView = view;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        setStartedUrl(view.getUrl());
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        setCurrentUrl(view.getOriginalUrl());

        // Only the lengths are compared, with null counting as 0; a null or empty current URL
        // always takes the else branch.
        int startedUrlLength = startedUrl != null ? startedUrl.length() : 0;
        int currentUrlLength = currentUrl != null ? currentUrl.length() : 0;

        if (startedUrlLength != currentUrlLength && currentUrlLength > 0) {
            // The counter limits the progress display to the first matching resource load, and a
            // return to the started URL resets it so a later choice shows it again.
            if (itinerarySelectedCounter == 0) {
                showAndHideProgressWhenItineraryWasChosen();
                itinerarySelectedCounter++;
            }
            mContainerView.setVisibility(View.GONE);
            mBackView.setVisibility(View.VISIBLE);
        } else {
            itinerarySelectedCounter = 0;
            mContainerView.setVisibility(View.VISIBLE);
            mBackView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links with this prefix leave the WebView through an ACTION_VIEW intent; returning true
        // stops the WebView loading them, while false lets every other URL load in place.
        if (url != null && url.startsWith("https://maps.app.goo.gl/")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        return false;
    }

    public void setStartedUrl(String startedUrl) {
        this.startedUrl = startedUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    private void showAndHideProgressWhenItineraryWasChosen() {
        mView.hideWebView();
        mView.showProgress();

        // new Handler() binds to the calling thread's looper, the UI thread for WebViewClient
        // callbacks, so the restore runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.showWebView();
                mView.hideProgress();
            }
        }, 1000);
    }
}
