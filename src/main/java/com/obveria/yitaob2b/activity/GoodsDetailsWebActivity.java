package com.obveria.yitaob2b.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.base.BaseActivity;

/**
 * 商品详情：打开传入的 message_url，标题为 title（另传入 img、name）
 */
public class GoodsDetailsWebActivity extends BaseActivity {

    private WebView web_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initInfo();
    }

    private void initView() {
        web_webview = (WebView) findViewById(R.id.web_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initInfo() {
        bindExit();
        setHeadName(getIntent().getStringExtra("title"));

        web_webview.getSettings().setJavaScriptEnabled(true);
        web_webview.setWebViewClient(new WebViewClient());
        web_webview.loadUrl(getIntent().getStringExtra("message_url"));
    }

    @Override
    protected void onDestroy() {
        web_webview.destroy();
        super.onDestroy();
    }
}
