/*
 * A title-only page titled "一元购", with no other content.
 */
package com.obveria.yitaob2b.activity;

/**
 * 一元购
 */
public class OneGoodsActivity extends PlainActivity {

    public OneGoodsActivity() {
        super("一元购");
    }
}
