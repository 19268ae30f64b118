package com.fennoro.rainbow_android.fast;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * The app's WebView. Its settings (JavaScript, DOM storage, fitted pages) are applied when it is
 * built. Pages are loaded from the HTTP cache when there is no network, and from the network
 * (using the cache as usual) otherwise. loadCacheUrl also shows a thin loading bar along the
 * top; loadCacheUrlWithoutCreateBar does not. http(s) links open inside the view, other links
 * (tel:, mailto:, app schemes) are handed to the activity given with the load. A
 * SoftInputListener, if set, is asked once to show the keyboard when the page has loaded.
 */
public class NWebView extends WebView {

    /**
     * Asked to show the soft keyboard once the page has finished loading.
     */
    public interface SoftInputListener {
        void show();
    }

    private Activity mActivity;
    private ProgressBar mProgressBar;
    private SoftInputListener mSoftInputListener;
    private boolean mSoftInputShown;

    public NWebView(Context context) {
        super(context);
        initSettings();
    }

    public NWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * Applies the settings and the page/progress callbacks. Calling it again changes nothing.
     */
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                openOutside(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (mSoftInputListener != null && !mSoftInputShown) {
                    mSoftInputShown = true;
                    mSoftInputListener.show();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Makes a JavaScript object named name call the given object's @JavascriptInterface methods.
     */
    public void setJStoJava(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    /**
     * Loads the url with the loading bar shown along the top.
     */
    public void loadCacheUrl(String url, Activity activity) {
        createProgressBar();
        load(url, activity);
    }

    /**
     * Loads the url without a loading bar.
     */
    public void loadCacheUrlWithoutCreateBar(String url, Activity activity) {
        load(url, activity);
    }

    /**
     * The listener is asked once, after the next page has finished loading, to show the keyboard.
     */
    public void setSoftInputListener(SoftInputListener listener) {
        mSoftInputListener = listener;
        mSoftInputShown = false;
    }

    private void load(String url, Activity activity) {
        mActivity = activity;
        // Offline, whatever is cached is shown even if stale.
        getSettings().setCacheMode(isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        loadUrl(url);
    }

    private void createProgressBar() {
        if (mProgressBar != null) {
            return;
        }
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int height = Math.round(3 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    private void openOutside(String url) {
        Context context = mActivity != null ? mActivity : getContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this link; it is ignored.
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
