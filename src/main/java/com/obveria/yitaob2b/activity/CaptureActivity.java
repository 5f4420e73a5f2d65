package com.obveria.yitaob2b.activity;

import android.os.Bundle;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.base.BaseActivity;

/**
 * 扫一扫：第一版里没有它的内容，只有标题和返回
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        bindExit();
        setHeadName("扫一扫");
    }
}
