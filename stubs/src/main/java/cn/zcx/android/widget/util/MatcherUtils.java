// Stand-in for the zcx widget library's MatcherUtils: checks on form input.
package cn.zcx.android.widget.util;

public class MatcherUtils {

    /** null、空串或只有空白都算空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 大陆手机号: 1 开头的 11 位数字 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
