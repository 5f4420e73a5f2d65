/*
 * The four figures on the "mine" page: balance, points, goods favourites and shop favourites. Each
 * is held as a string, so formatting and any arithmetic are left to the caller.
 */
package com.obveria.yitaob2b.entity;

/**
 * 我的: 余额, 积分, 商品收藏数, 店铺收藏数
 */
public class FourInfoEntity {
    private String my_money;
    private String integral;
    private String goods_num;
    private String shop_num;

    public String getMy_money() {
        return my_money;
    }

    public void setMy_money(String my_money) {
        this.my_money = my_money;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getShop_num() {
        return shop_num;
    }

    public void setShop_num(String shop_num) {
        this.shop_num = shop_num;
    }
}
