/*
 * Group-buy order submission. onCreate reads the four extras, then initInfo shows the total and
 * fills in the delivery address: from the values stored in UserPF when all four are present,
 * otherwise from a server request. The submit button sends the order with address_id and closes
 * the page on success. address_id is the shared state: initInfo sets it from UserPF or from the
 * server reply, and onClick refuses to submit while it is empty.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.widget.PRogDialog;

/**
 * 团购提交订单 (extras total_money, goods_id, is_group, type1): 用余额支付 (buy_grouporder)
 */
public class SubmitOrderGroupActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView submit_group_total, submit_group_address, submit_group_name, submit_group_phone;
    private EditText submit_group_remark;
    private Button submit_group_button;
    /**
     * Read once in onCreate from the intent extras, before initView, so they are ready when
     * initInfo runs.
     */
    private String total_money, goods_id, is_group, type1;
    /**
     * Empty or null until an address is known. onClick checks it before submitting.
     */
    private String address_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order_group);
        total_money = getIntent().getStringExtra("total_money");
        goods_id = getIntent().getStringExtra("goods_id");
        is_group = getIntent().getStringExtra("is_group");
        type1 = getIntent().getStringExtra("type1");
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        bindExit();
        setHeadName("提交订单");
        submit_group_total = (TextView) findViewById(R.id.submit_group_total);
        submit_group_address = (TextView) findViewById(R.id.submit_group_address);
        submit_group_name = (TextView) findViewById(R.id.submit_group_name);
        submit_group_phone = (TextView) findViewById(R.id.submit_group_phone);
        submit_group_remark = (EditText) findViewById(R.id.submit_group_remark);
        submit_group_button = (Button) findViewById(R.id.submit_group_button);
    }

    // 地址: UserPF 中齐全则用之, 否则向服务器要默认地址 (同 GroupPurchaseActivity)
    private void initInfo() {
        submit_group_total.setText("合计：￥" + total_money);
        // The stored id is assigned before the check. If the server request then fails, address_id
        // keeps this value, which may be empty, in which case onClick blocks submission.
        address_id = ShopApplication.UserPF.readAddressId();
        String addresssel = ShopApplication.UserPF.readAddressSel();
        String addressname = ShopApplication.UserPF.readAddressName();
        String addressphone = ShopApplication.UserPF.readAddressPhone();
        // Any one missing value triggers the server request. For example, a stored id with no
        // stored phone still fetches the default address.
        if (TextUtils.isEmpty(addresssel) || TextUtils.isEmpty(addressname)
                || TextUtils.isEmpty(addressphone) || TextUtils.isEmpty(address_id)) {
            // This dialog is dismissed in onResponesefinish rather than in the success or failure
            // method.
            PRogDialog.showProgressDialog(this, "加载中");
            AppAction.getInstance().getDefaultAddress(this, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    // The id used for submission comes only from the server's addr_id. The
                    // displayed text comes from the same reply.
                    address_id = FastJsonUtils.getStr(baseJson.getObj(), "addr_id");
                    submit_group_address.setText(FastJsonUtils.getStr(baseJson.getObj(), "address"));
                    submit_group_name.setText(FastJsonUtils.getStr(baseJson.getObj(), "consignee"));
                    submit_group_phone.setText(FastJsonUtils.getStr(baseJson.getObj(), "phone_tel"));
                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail(reason, e);
                    // On failure only the address line is set; the name and phone stay as the
                    // layout defines them.
                    submit_group_address.setText("添加默认收货地址");
                }

                @Override
                public void onResponesefinish() {
                    PRogDialog.ProgressDialogDismiss();
                    super.onResponesefinish();
                }
            });
        } else {
            submit_group_address.setText(addresssel);
            submit_group_name.setText(addressname);
            submit_group_phone.setText(addressphone);
        }
    }

    private void initLis() {
        submit_group_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click listener is attached only to submit_group_button, so v is not checked.
        if (TextUtils.isEmpty(address_id)) {
            ToastUtils.show(context, "请添加收货地址");
            return;
        }
        // This dialog is dismissed in the request handler's onResponesefinish.
        PRogDialog.showProgressDialog(this, "加载中...");
        // 全额用余额支付: balbance 为合计; goods_id 作 order_id 发出, 支付方式为 type1
        AppAction.getInstance().postGroupInsertOrder(context, address_id, total_money, total_money,
                submit_group_remark.getText().toString(), goods_id, type1, is_group,
                ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        ToastUtils.show(context, baseJson.getMessage());
                        // The page closes only on success. On failure it stays open so the order
                        // can be sent again.
                        finish();
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        super.onResponeseFail(reason, e);
                        ToastUtils.show(context, e);
                    }

                    @Override
                    public void onResponesefinish() {
                        PRogDialog.ProgressDialogDismiss();
                        super.onResponesefinish();
                    }
                });
    }
}
