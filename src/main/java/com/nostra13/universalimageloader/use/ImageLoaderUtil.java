/*
 * Builds the display options used for remote images: one set with a light gray placeholder for the
 * loading, empty and failed states, and one with no placeholder. Both keep images in memory and on
 * disk.
 */
package com.nostra13.universalimageloader.use;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示的配置
 */
public class ImageLoaderUtil {

    /**
     * 加载中和加载失败时显示灰色底
     */
    public static DisplayImageOptions getPoints() {
        // One drawable instance serves all three placeholder states.
        ColorDrawable gray = new ColorDrawable(Color.LTGRAY);
        return new DisplayImageOptions.Builder().showImageOnLoading(gray).showImageForEmptyUri(gray)
                .showImageOnFail(gray).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * 没有底色
     */
    public static DisplayImageOptions getNoBgPoints() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
