/*
 * Shows a web page in a WebView, with the title taken from one extra. initInfo loads the address
 * extra directly when it is present. Otherwise, if a WEB_URL request name is given, it asks
 * BaseAction for the address and loads it when the reply arrives. With neither extra the view
 * stays blank.
 */
package com.obveria.yitaob2b.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.base.BaseActivity;

/**
 * 网页：WEB_TITLE 标题；URL 为地址，直接打开；WEB_URL 为请求名（如 yz_about），先向服务器取地址再打开
 */
public class WebViewActivity extends BaseActivity {

    private Context context = this;

    private WebView web_webview;
    // 标题和地址所在的 extra 名
    private String titleKey;
    private String urlKey;

    public WebViewActivity() {
        this("WEB_TITLE", "URL");
    }

    /**
     * Lets a subclass read the title and address from other extra names. The no-argument
     * constructor uses WEB_TITLE and URL.
     */
    protected WebViewActivity(String titleKey, String urlKey) {
        this.titleKey = titleKey;
        this.urlKey = urlKey;
    }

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
        setHeadName(getIntent().getStringExtra(titleKey));

        web_webview.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        web_webview.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra(urlKey);
        String key = getIntent().getStringExtra("WEB_URL");
        // The direct address takes priority: WEB_URL is used only when the address extra is null.
        if (url != null) {
            web_webview.loadUrl(url);
        } else if (key != null) {
            BaseAction.getInstance().getRequestUrl(context, key, new OnGetRequestUrl() {
                @Override
                public void onSuccess(String urlString) {
                    web_webview.loadUrl(urlString);
                }

                @Override
                public void onFail(Throwable obj, String msg) {
                    super.onFail(obj, msg);
                    ToastUtil.Show(context, msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed together with the activity, before super.onDestroy.
        web_webview.destroy();
        super.onDestroy();
    }
}
