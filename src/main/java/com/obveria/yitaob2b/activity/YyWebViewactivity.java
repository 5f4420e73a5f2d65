/*
 * Adds nothing to PlainActivity except the fixed title 摇一摇, which its constructor passes up.
 */
package com.obveria.yitaob2b.activity;

/**
 * 摇一摇
 */
public class YyWebViewactivity extends PlainActivity {

    public YyWebViewactivity() {
        super("摇一摇");
    }
}
