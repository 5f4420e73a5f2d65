package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 (extra status: "0" 全部, "1" 待付款, "2" 待发货, "3" 待签收, "5" 待评价),
 * 每行一句: 订单号与合计
 */
public class MyOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context = this;
    private PullToRefreshListView my_order_refresh_listview;
    private ListView listView;
    public UtilPage pageUtil = new UtilPage();
    private List<Order> orderLists = new ArrayList<Order>();
    private ArrayAdapter<Order> adapter;
    private PostListData postListData = new PostListData();
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        status = getIntent().getStringExtra("status");
        initView();
        initInfo();
        initLis();
        my_order_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        bindExit();
        setHeadName("我的订单");
        my_order_refresh_listview = (PullToRefreshListView) findViewById(R.id.my_order_refresh_listview);
        listView = my_order_refresh_listview.getRefreshableView();
    }

    private void initInfo() {
        adapter = new ArrayAdapter<Order>(context, android.R.layout.simple_list_item_1, orderLists);
    }

    private void initLis() {
        my_order_refresh_listview.setOnRefreshListener(this);
        my_order_refresh_listview.setScrollLoadEnabled(true);
        my_order_refresh_listview.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().postMyOrder(context, pageUtil.getFirstPage(), status, postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().postMyOrder(context, pageUtil.getNextPage(), status, postListData);
    }

    /** 订单的一行: 只取订单号和合计 */
    public static class Order {
        private String order_sn;
        private String all_price;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getAll_price() {
            return all_price;
        }

        public void setAll_price(String all_price) {
            this.all_price = all_price;
        }

        @Override
        public String toString() {
            return "订单号：" + order_sn + "  合计：￥" + all_price;
        }
    }

    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<Order> list = FastJsonUtils.getObjectsList(baseJson.getObj(), Order.class);
            if (pageUtil.getCurrentPage() == 1) {
                orderLists.clear();
                adapter.notifyDataSetInvalidated();
            }
            if (list == null || list.size() == 0) {
                my_order_refresh_listview.setHasMoreData(false);
            } else {
                orderLists.addAll(list);
                adapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            my_order_refresh_listview.onPullDownRefreshComplete();
            my_order_refresh_listview.onPullUpRefreshComplete();
            ToastUtils.show(context, e);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            my_order_refresh_listview.onPullDownRefreshComplete();
            my_order_refresh_listview.onPullUpRefreshComplete();
        }
    }
}
