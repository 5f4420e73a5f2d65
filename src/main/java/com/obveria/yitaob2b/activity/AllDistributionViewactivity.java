/*
 * Passes only its fixed text to the PlainActivity constructor; everything else is inherited.
 */
package com.obveria.yitaob2b.activity;

/**
 * 全民分销
 */
public class AllDistributionViewactivity extends PlainActivity {

    public AllDistributionViewactivity() {
        super("全民分销");
    }
}
