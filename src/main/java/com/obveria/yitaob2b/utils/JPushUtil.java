package com.obveria.yitaob2b.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名
 */
public class JPushUtil {

    /**
     * @param alias 别名（用户id）
     * @param isSet true 登录时设置别名，false 退出时清除别名
     */
    public static void setAlias(Context context, String alias, boolean isSet) {
        JPushInterface.setAlias(context, isSet ? alias : "");
    }
}
