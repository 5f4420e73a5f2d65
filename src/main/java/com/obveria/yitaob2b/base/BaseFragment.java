/*
 * Base for fragments built in three steps: finding views, loading data, then attaching listeners.
 * Each step receives the fragment's root view, and subclasses choose when to call them. The header
 * helpers search that root view for the shared window_head views.
 */
package com.obveria.yitaob2b.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.yitaob2b.R;

/**
 * 页面碎片的基类：initView、initInfo、initLis三步，操作公共的头部（window_head）
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initView(View view);

    protected abstract void initInfo(View view);

    protected abstract void initLis(View view);

    protected void setHeadName(View view, String name) {
        ((TextView) view.findViewById(R.id.window_head_name)).setText(name);
    }

    /**
     * Overload of the title setter that takes a resource id.
     */
    protected void setHeadName(View view, int name) {
        ((TextView) view.findViewById(R.id.window_head_name)).setText(name);
    }

    /**
     * 设置头部左边按钮的图片和点击事件
     */
    protected void setHeadLeftBtnClick(View view, int drawable, View.OnClickListener lis) {
        // Sets the image, makes the button visible and attaches the listener in one call.
        ImageView button = (ImageView) view.findViewById(R.id.window_head_left_image);
        button.setImageResource(drawable);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(lis);
    }
}
