/*
 * Form checks on EditText input: each method reads the field's text. On failure it sets an inline
 * error, moves focus to the field and returns false; otherwise it returns true and leaves the
 * field untouched.
 */
package com.obveria.yitaob2b.utils;

import android.widget.EditText;

import cn.zcx.android.widget.util.MatcherUtils;

/**
 * 表单验证类
 */
public class ValidateUtil {


    /**
     * 验证非空
     *
     * @param editText     输入控件
     * @param errorMessage 提示消息
     */
    public static boolean inNotNull(EditText editText,
                                    String errorMessage) {
        boolean flag = true;
        String str = editText.getText().toString();
        if (MatcherUtils.isEmpty(str)) {
            // The label is prefixed to a fixed suffix, so "手机号" yields "手机号不能为空".
            editText.setError(errorMessage + "不能为空");
            editText.setFocusable(true);
            editText.requestFocus();
            flag = false;
        }
        return flag;
    }

    /**
     * @param editText 手机号码输入控件
     * @return true合法，false不合法
     */
    public static boolean isPhoneNum(
            EditText editText) {
        boolean flag = true;
        String str = editText.getText().toString();
        // The format check is left entirely to MatcherUtils.isMobileNO; empty text gets no
        // separate message here.
        if (!MatcherUtils.isMobileNO(str)) {
            editText.setError("请正确输入手机号");
            editText.setFocusable(true);
            editText.requestFocus();
            flag = false;
        }
        return flag;
    }


    /**
     * 核对两个密码是否一致
     * editTextA 要核对的输入控件
     * str       基准密码
     * @return true合法，false不合法
     */
    public static boolean verify(EditText editTextA, String str, String editName) {
        boolean flag = true;
        String s = editTextA.getText().toString();
        // The comparison is exact and case-sensitive, and a null str always fails; editName "密码"
        // would give the error "密码错误".
        if (s != null && !s.equals(str)) {
            editTextA.setError(editName + "错误");
            editTextA.setFocusable(true);
            editTextA.requestFocus();
            flag = false;
        }
        return flag;
    }
}
