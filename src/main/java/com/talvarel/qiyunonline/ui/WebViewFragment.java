/*
 * Shows one web page inside a fragment and keeps its progress bar, history and lifecycle in step
 * with the page. onCreateView either restores the saved page history or loads the "url" argument,
 * and two client callbacks show and hide the progress bar as pages load. The host activity calls
 * goBack to step back through page history before it handles back itself. The webView field is
 * null before onCreateView and after onDestroyView, so every later method checks it first.
 */
package com.talvarel.qiyunonline.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talvarel.qiyunonline.R;

/**
 * Shows the page named by the "url" argument in a WebView, with a progress bar while it loads.
 * Links open in the same WebView.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Key that newInstance writes the URL under and onCreateView reads it back from.
     */
    public static final String ARG_URL = "url";

    private WebView webView;

    private ProgressBar progressBar;

    public WebViewFragment() {
    }

    /**
     * The URL goes into the arguments bundle because the framework keeps arguments when it
     * recreates the fragment.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        progressBar = (ProgressBar) view.findViewById(R.id.web_progress);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // With newProgress 40 the bar stays visible; at 100 it is hidden, matching
                // onPageFinished.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only the browser screen takes the page title; other hosts keep their own.
                if (getActivity() instanceof WebViewActivity && !TextUtils.isEmpty(title)) {
                    getActivity().setTitle(title);
                }
            }
        });

        // On recreation the saved back and forward history is restored, and the argument URL is
        // not loaded again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
            // A missing or empty URL leaves the WebView blank.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        return view;
    }

    /**
     * Goes back in the page history. Returns false when there is no earlier page.
     */
    public boolean goBack() {
        // Returns false while there is no view, so the caller falls back to its own back handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Writes the page history that onCreateView restores on recreation.
            webView.saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Resumes the page's processing, which onPause paused.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment's own pause runs.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Loading is stopped before the WebView is removed and destroyed; setting the field to
            // null afterwards makes goBack and the lifecycle methods skip it.
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
