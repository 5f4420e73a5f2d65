// Stand-in for the slider library's BaseSliderView: one slide, its picture address, a Bundle the
// caller fills, and a click listener called when the slide's view is tapped.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseSliderView {
    protected Context context;
    private String url;
    private Bundle bundle = new Bundle();
    private OnSliderClickListener listener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** 该 slide 显示的视图 */
    public abstract View getView();

    /** 把图片地址载入 imageView, 点击时通知监听 */
    protected void bindImage(ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            }
        });
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
