/*
 * Runs at application start: after the base setup it creates the shared UserPF store and
 * initialises the image loader with its default configuration.
 */
package com.obveria.yitaob2b.app;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obveria.network.application.BaseApplication;

/**
 * 应用程序：保存用户数据，初始化图片加载
 */
public class ShopApplication extends BaseApplication {
    /**
     * Static so any class can reach the stored user data; it stays null until onCreate has run.
     */
    public static UserPF UserPF;

    @Override
    public void onCreate() {
        super.onCreate();
        UserPF = new UserPF(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
