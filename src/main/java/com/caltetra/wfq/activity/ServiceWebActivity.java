/*
 * Shows a web page inside the shared frame, taking its title and address from the starting intent,
 * as JumpActivityUtil sets them.
 */
package com.caltetra.wfq.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltetra.wfq.R;

/**
 * 网页页面：extra "title"、"url"，未给出时为服务协议
 */
public class ServiceWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_service_web);
        baseInitView();
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTitleText(title != null ? title : getResources().getString(R.string.service_agreement));
        setBackClick();
        WebView webView = findViewById(R.id.web_view);
        // Setting any WebViewClient makes clicked links load inside this WebView rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // With no url extra, falls back to the agreement page under api_base_url.
        webView.loadUrl(url != null ? url : getResources().getString(R.string.api_base_url) + "page/agreement");
    }
}
