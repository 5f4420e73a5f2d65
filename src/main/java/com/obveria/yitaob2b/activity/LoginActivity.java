/*
 * Logs in with a phone number and password. The button handler validates both fields, then login
 * sends them with the phone registration type. On success the returned user fields are stored in
 * ShopApplication.UserPF, the push alias is set to the user id and the screen closes. On failure
 * the message is shown and the button is enabled again.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.app.UserPF;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.utils.JPushUtil;
import com.obveria.yitaob2b.utils.ValidateUtil;

/**
 * 登录：手机号 + 密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /** 手机号登录的注册方式 */
    private static final String REG_TYPE_PHONE = "1";

    private Context context = this;

    private EditText login_phone_edittext;// 手机号
    private EditText login_pwd_edittext;// 密码
    private Button login_btn;// 登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        login_phone_edittext = (EditText) findViewById(R.id.login_phone_edittext);
        login_pwd_edittext = (EditText) findViewById(R.id.login_pwd_edittext);
        login_btn = (Button) findViewById(R.id.login_btn);
    }

    private void initInfo() {
        bindExit();
        setHeadName("登录");
    }

    private void initLis() {
        login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_btn:
            // isPhoneNum runs first and && short-circuits, so the password is checked only for a
            // valid phone, and login runs only when both checks pass.
            if (ValidateUtil.isPhoneNum(login_phone_edittext)
                    && ValidateUtil.inNotNull(login_pwd_edittext, "密码")) {
                login();
            }
            break;
        default:
            break;
        }
    }

    private void login() {
        String phone = login_phone_edittext.getText().toString();
        String pwd = login_pwd_edittext.getText().toString();
        // 请求期间不能再点
        login_btn.setEnabled(false);
        // An empty string is sent as the fifth argument on every login.
        AppAction.getInstance().login(context, phone, pwd, REG_TYPE_PHONE, "", new HttpResponseHandler() {

            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // All user fields are read from the same obj JSON string. u_id is read once and
                // reused both for storage and for the push alias.
                String obj = baseJson.getObj();
                String userId = FastJsonUtils.getStr(obj, "u_id");
                // 保存登录用户
                UserPF p = ShopApplication.UserPF;
                // The login flag is saved before the user fields.
                p.saveIsLogin(true);
                p.saveUserId(userId);
                p.saveUserNickName(FastJsonUtils.getStr(obj, "user_nickname"));
                p.saveUserImg(FastJsonUtils.getStr(obj, "user_pic"));
                p.saveUserSex(FastJsonUtils.getStr(obj, "sex"));
                p.saveVip(FastJsonUtils.getStr(obj, "vip"));

                // 推送别名设为用户id
                JPushUtil.setAlias(context, userId, true);
                ToastUtil.Show(context, baseJson.getMessage());
                // The button is not re-enabled on success because the screen closes.
                LoginActivity.this.finish();
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtil.Show(context, e);
                // login disabled the button, so without this it would stay disabled after a failed
                // attempt.
                login_btn.setEnabled(true);
            }
        });
    }
}
