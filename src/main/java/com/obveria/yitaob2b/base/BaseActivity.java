/*
 * Base for activities whose layout contains the shared window_head bar. Helpers set the title,
 * show the left back button, and show a right image or text button with a click handler. They
 * assume setContentView has already run with that header, since findViewById finds nothing before
 * then. The class also wraps the PRogDialog progress dialog using a string resource.
 */
package com.obveria.yitaob2b.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.widget.PRogDialog;

/**
 * 页面的基类：操作公共的头部（window_head）
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 头部左边的按钮关闭页面
     */
    protected void bindExit() {
        // The button is shown only when a page calls bindExit; tapping it finishes this activity.
        View back = findViewById(R.id.window_head_left_image);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Two overloads: one takes a plain string, the other a string resource id.
     */
    protected void setHeadName(String name) {
        ((TextView) findViewById(R.id.window_head_name)).setText(name);
    }

    protected void setHeadName(int name) {
        ((TextView) findViewById(R.id.window_head_name)).setText(name);
    }

    /**
     * 显示头部右边的图片按钮
     */
    protected void setHeadBtnClick(int drawable, View.OnClickListener lis) {
        // There is one right image button, so a second call replaces its image and its listener.
        ImageView button = (ImageView) findViewById(R.id.window_head_right_image_one);
        button.setImageResource(drawable);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(lis);
    }

    /**
     * 显示头部右边的文字按钮
     */
    protected void setHeadTextClickR(int text, View.OnClickListener lis) {
        TextView button = (TextView) findViewById(R.id.window_head_right_text);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(lis);
    }

    /**
     * The text is a string resource id, resolved here before the dialog is shown.
     */
    protected void showProgressDialog(int text) {
        PRogDialog.showProgressDialog(this, getString(text));
    }

    protected void dismissProgressDialog() {
        PRogDialog.ProgressDialogDismiss();
    }
}
