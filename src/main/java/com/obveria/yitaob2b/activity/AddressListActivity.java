/*
 * When created, loads the user's addresses into addressLists, which the ArrayAdapter reads
 * directly. A tap sends IsAddress for that row's id, and the chosen address is saved only after
 * the server accepts. A PRogDialog is shown before each of the two requests and closed in
 * onResponesefinish, so success and failure both close it.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址: 列出用户的地址, 点一条即设为默认、存入 UserPF 并返回 RESULT_OK
 */
public class AddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Activity reference used inside the anonymous handlers for dialogs and toasts.
     */
    private Context context = this;
    private ListView address_listview;
    /**
     * Shared by reference with the adapter and only changed in place here, so notifyDataSetChanged
     * sees the new rows.
     */
    private List<Address> addressLists = new ArrayList<Address>();
    private ArrayAdapter<Address> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        bindExit();
        setHeadName("收货地址");
        address_listview = (ListView) findViewById(R.id.address_listview);
    }

    private void initInfo() {
        // simple_list_item_1 shows each row's toString text.
        adapter = new ArrayAdapter<Address>(context, android.R.layout.simple_list_item_1, addressLists);
        address_listview.setAdapter(adapter);
        PRogDialog.showProgressDialog(context, "加载中");
        AppAction.getInstance().postMyAddress(context, 1, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // Clearing first means a repeated load replaces the rows instead of appending to
                // them.
                addressLists.clear();
                // An empty or missing obj gives an empty list, so the view shows no rows.
                addressLists.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(), Address.class));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtils.show(context, e);
            }

            @Override
            public void onResponesefinish() {
                // Runs after success or failure, closing the dialog shown before the request.
                PRogDialog.ProgressDialogDismiss();
                super.onResponesefinish();
            }
        });
    }

    private void initLis() {
        address_listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Captured as final so the handler saves the tapped row even if the list changes before
        // the reply.
        final Address a = addressLists.get(position);
        PRogDialog.showProgressDialog(context, "加载中");
        // 设为默认地址, 成功后存入 UserPF 并返回
        AppAction.getInstance().IsAddress(context, a.getAddr_id(), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // All four values are stored only after the server accepts the change.
                ShopApplication.UserPF.saveAddressId(a.getAddr_id());
                ShopApplication.UserPF.saveAddressSel(a.getAddress());
                ShopApplication.UserPF.saveAddressName(a.getConsignee());
                ShopApplication.UserPF.saveAddressPhone(a.getPhone_tel());
                // RESULT_OK is set only here; leaving by Back or after a failure returns
                // RESULT_CANCELED.
                setResult(RESULT_OK);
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

    /** 一条收货地址 (my_address 的一行) */
    public static class Address {
        /**
         * Field and setter names follow the reply's keys, which getObjectsList maps by name.
         */
        private String addr_id;
        private String consignee;
        private String phone_tel;
        private String address;

        public String getAddr_id() {
            return addr_id;
        }

        public void setAddr_id(String addr_id) {
            this.addr_id = addr_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getPhone_tel() {
            return phone_tel;
        }

        public void setPhone_tel(String phone_tel) {
            this.phone_tel = phone_tel;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public String toString() {
            // Example: consignee A, phone 123 and address X give "A  123", with X on the next
            // line.
            return consignee + "  " + phone_tel + "\n" + address;
        }
    }
}
