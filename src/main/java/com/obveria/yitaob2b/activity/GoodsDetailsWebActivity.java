/*
 * Passes the extra names "title" and "message_url" to WebViewActivity; GoodsListActivity fills
 * both.
 */
package com.obveria.yitaob2b.activity;

/**
 * 商品详情：打开传入的 message_url，标题为 title（另传入 img、name）
 */
public class GoodsDetailsWebActivity extends WebViewActivity {

    public GoodsDetailsWebActivity() {
        super("title", "message_url");
    }
}
