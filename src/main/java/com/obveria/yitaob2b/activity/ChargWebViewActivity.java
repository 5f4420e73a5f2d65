/*
 * Passes only its fixed text to the PlainActivity constructor; everything else is inherited.
 */
package com.obveria.yitaob2b.activity;

/**
 * 我的钱包
 */
public class ChargWebViewActivity extends PlainActivity {

    public ChargWebViewActivity() {
        super("我的钱包");
    }
}
