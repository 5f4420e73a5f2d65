/*
 * One of the user's group-buy orders. order_state holds the raw state value and state_name holds
 * text for it; this class keeps both but does not link them. Quantity and price stay strings, so
 * no total is computed here.
 */
package com.obveria.yitaob2b.entity;

/**
 * 我的团购订单
 */
public class GroupPurchaseEntity {
    private String order_url;
    private String goods_name;
    private String price;
    private String num;
    private String order_state;
    private String state_name;

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
