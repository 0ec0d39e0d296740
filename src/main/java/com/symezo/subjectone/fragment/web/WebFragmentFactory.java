/*
 * Creates fragments that each fill themselves with a WebView, enable JavaScript and load the URL
 * stored in their arguments.
 */
package com.symezo.subjectone.fragment.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragments that show one web page each.
 */
public class WebFragmentFactory {
    public static Fragment newInstance(String url) {
        Fragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // The URL goes into the arguments Bundle, which the framework keeps when it re-creates the
        // fragment. The getArguments call in onCreateView relies on newInstance having set it.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public and static so the framework can re-create it through its no-argument constructor.
     */
    public static class WebFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(getActivity());
            webView.getSettings().setJavaScriptEnabled(true);
            // Links open in this page too, not in a browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getArguments().getString("url"));
            return webView;
        }
    }
}
