// Stand-in for trinea's android-common ScreenUtils: the screen's size.
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {

    /** 屏幕宽度, 像素 */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
