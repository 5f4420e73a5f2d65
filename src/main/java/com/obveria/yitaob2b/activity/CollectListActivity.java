package com.obveria.yitaob2b.activity;

/**
 * 我的收藏
 */
public class CollectListActivity extends PlainActivity {

    public CollectListActivity() {
        super("我的收藏");
    }
}
