/*
 * A page with only a title and a back button. Subclasses pass a fixed title to the constructor,
 * and onCreate shows it after setting activity_plain.
 */
package com.obveria.yitaob2b.activity;

import android.os.Bundle;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.base.BaseActivity;

/**
 * 第一版里没有内容的页面：只有标题和返回，子类只给出标题
 */
public abstract class PlainActivity extends BaseActivity {
    private String title;

    protected PlainActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        bindExit();
        setHeadName(title);
    }
}
