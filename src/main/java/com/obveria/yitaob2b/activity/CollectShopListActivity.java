package com.obveria.yitaob2b.activity;

/**
 * 关注的店铺
 */
public class CollectShopListActivity extends PlainActivity {

    public CollectShopListActivity() {
        super("关注的店铺");
    }
}
