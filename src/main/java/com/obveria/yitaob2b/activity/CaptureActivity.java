/*
 * Passes only its fixed text to the PlainActivity constructor; everything else is inherited.
 */
package com.obveria.yitaob2b.activity;

/**
 * 扫一扫
 */
public class CaptureActivity extends PlainActivity {

    public CaptureActivity() {
        super("扫一扫");
    }
}
