/*
 * Publishes the application and its settings store as statics in onCreate; both are null before
 * that runs.
 */
package com.obveria.network.application;

import android.app.Application;

/**
 * 网络库的Application，保存全局实例和网络库的配置
 */
public class BaseApplication extends Application {
    public static BaseApplication INSTANCE;
    /**
     * 网络库的配置：服务器地址、请求地址列表、更新地址
     */
    public static BaseSharePreference BASE_SHAREPREFERENCE;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        BASE_SHAREPREFERENCE = new BaseSharePreference(this);
    }
}
