/*
 * On the confirm tap, checks the three password fields and sends the old and new passwords through
 * editMyPwd. The button stays disabled during the request. Success shows the server message and
 * closes the screen; failure shows the message and enables the button again.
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
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.utils.ValidateUtil;

/**
 * 修改密码：原密码、新密码、确认密码
 */
public class EditMyPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Activity reference used inside the anonymous handler for toasts.
     */
    private Context context = this;

    private EditText pwd_old_edittext;// 原密码
    private EditText pwd_new_edittext;// 新密码
    private EditText pwd_sure_edittext;// 确认密码
    private Button pwd_sure_btn;// 确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_pwd);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        pwd_old_edittext = (EditText) findViewById(R.id.pwd_old_edittext);
        pwd_new_edittext = (EditText) findViewById(R.id.pwd_new_edittext);
        pwd_sure_edittext = (EditText) findViewById(R.id.pwd_sure_edittext);
        pwd_sure_btn = (Button) findViewById(R.id.pwd_sure_btn);
    }

    private void initInfo() {
        bindExit();
        setHeadName("修改密码");
    }

    private void initLis() {
        pwd_sure_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pwd_sure_btn:
            // 依次检查，第一个不合格的输入框显示错误
            if (ValidateUtil.inNotNull(pwd_old_edittext, "原密码")
                    && ValidateUtil.inNotNull(pwd_new_edittext, "新密码")
                    && ValidateUtil.inNotNull(pwd_sure_edittext, "确认密码")
                    && ValidateUtil.verify(pwd_sure_edittext, pwd_new_edittext.getText().toString(), "确认密码")) {
                editPwd();
            }
            break;
        default:
            break;
        }
    }

    private void editPwd() {
        // Only the old and new values are sent; the confirmation field is used only for the local
        // check.
        String oldPwd = pwd_old_edittext.getText().toString();
        String newPwd = pwd_new_edittext.getText().toString();
        // Disabled for the whole request to block duplicate submissions. Only the failure path
        // enables it, because success finishes the activity.
        pwd_sure_btn.setEnabled(false);
        AppAction.getInstance().editMyPwd(context, oldPwd, newPwd, new HttpResponseHandler() {

            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                ToastUtil.Show(context, baseJson.getMessage());
                EditMyPwdActivity.this.finish();
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                // The message is the server's reason, the parse failure text or the fixed network
                // text from HttpResponseHandler.
                ToastUtil.Show(context, e);
                pwd_sure_btn.setEnabled(true);
            }
        });
    }
}
