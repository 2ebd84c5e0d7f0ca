/*
 * Shows the privacy policy by loading a bundled asset HTML page in a WebView and passing a remote
 * PDF address to it as the query string. onCreateView finds the WebView and onViewCreated
 * configures and loads it, so webView is always set before it is used.
 */
package com.ixlatro.hbsc.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixlatro.hbsc.R;

public class FragmentPrivate extends FragmentBase {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.private_rules, null);
        webView = (WebView) view.findViewById(R.id.webView);
        title = "隐私政策";
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode zoom the page out so it fits the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 不允许访问文件（file:///android_asset 仍可加载）
        webSettings.setAllowFileAccess(false);
        // 文件URL中的脚本不可访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 文件URL中的脚本不可访问任意来源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // TEXT_AUTOSIZING exists only from KitKat on; any throwable is swallowed, so the page
        // still loads with the default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                webSettings
                        .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Throwable th) {
            }
        }
        // 加载网页
        webView.loadUrl("file:///android_asset/pdf.html?http://www.docs-host.example/pdf/%E4%BA%92%E7%9B%B8%E5%AE%9D%E7%94%A8%E6%88%B7%E9%9A%90%E7%A7%81%E6%9D%83%E6%94%BF%E7%AD%96.pdf");
    }
}
