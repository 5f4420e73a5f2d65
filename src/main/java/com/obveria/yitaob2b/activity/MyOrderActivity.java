/*
 * Paged order list filtered by the status extra, shown as one text line per order built by
 * Order.toString().
 */
package com.obveria.yitaob2b.activity;

import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;

/**
 * 我的订单 (extra status: "0" 全部, "1" 待付款, "2" 待发货, "3" 待签收, "5" 待评价),
 * 分页列出, 每行一句: 订单号与合计
 */
public class MyOrderActivity extends PagedListActivity<MyOrderActivity.Order> {

    /**
     * Order.class tells the base class to parse each page's JSON into Order rows.
     */
    public MyOrderActivity() {
        // 标题是固定的, 不取自 extra
        super(null, Order.class);
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadName("我的订单");
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new ArrayAdapter<Order>(context, android.R.layout.simple_list_item_1, rows);
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        // The status extra is passed through unchanged and is not checked against the listed
        // values.
        AppAction.getInstance().postMyOrder(context, page, getIntent().getStringExtra("status"), lis);
    }

    /** 订单的一行: 只取订单号和合计 */
    public static class Order {
        private String order_sn;
        private String all_price;

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setAll_price(String all_price) {
            this.all_price = all_price;
        }

        /**
         * This is the text ArrayAdapter shows for each row. For order_sn "A1" and all_price "9.90"
         * it gives "订单号：A1  合计：￥9.90".
         */
        @Override
        public String toString() {
            return "订单号：" + order_sn + "  合计：￥" + all_price;
        }
    }
}
