/*
 * Shows the user's points and a list of gifts they can redeem, and opens a gift's detail page when
 * a row is tapped. onCreate builds the views and attaches the adapter to giftLists. onResume runs
 * after onCreate on first open and again on each return; it rereads the points and refills
 * giftLists from the server. The adapter and the click handler read the same giftLists, so the
 * list is refilled in place rather than replaced.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.IntegeralShopAdapter;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.IntegeralShopEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城: 我的积分和可兑换的礼品 (mall_list), 点礼品进入礼品详情
 */
public class IntegralShopActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Context context = this;
    private TextView integral_shop_points;
    private ListView integral_shop_listview;
    /**
     * Shared with the adapter. It is cleared and refilled in place so the adapter keeps seeing the
     * same list object.
     */
    private List<IntegeralShopEntity.GiftCenterSonEntity> giftLists = new ArrayList<IntegeralShopEntity.GiftCenterSonEntity>();
    private IntegeralShopAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop);
        initView();
        initInfo();
        initLis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 兑换后积分、礼品的可兑换与库存会变, 回到此页时重读
        integral_shop_points.setText("我的积分：" + ShopApplication.UserPF.readUserPayPoint());
        // The user id and a fixed "1" are sent to postMall on every resume.
        AppAction.getInstance().postMall(context, ShopApplication.UserPF.readUserId(), "1",
                new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // Clearing before adding makes a reload replace the gifts instead of
                        // appending duplicates.
                        giftLists.clear();
                        giftLists.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(),
                                IntegeralShopEntity.GiftCenterSonEntity.class));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        super.onResponeseFail(reason, e);
                        ToastUtils.show(context, e);
                    }
                });
    }

    private void initView() {
        bindExit();
        setHeadName("积分商城");
        integral_shop_points = (TextView) findViewById(R.id.integral_shop_points);
        integral_shop_listview = (ListView) findViewById(R.id.integral_shop_listview);
    }

    private void initInfo() {
        adapter = new IntegeralShopAdapter(context, giftLists);
        integral_shop_listview.setAdapter(adapter);
    }

    private void initLis() {
        integral_shop_listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes giftLists directly because this list view has no header, so position 0
        // is the first gift. For this putExtra to compile, the gift type must be Serializable or
        // Parcelable.
        Intent intent = new Intent(context, IntegralDetailActivity.class);
        intent.putExtra("gift", giftLists.get(position));
        startActivity(intent);
    }
}
