/*
 * A product in listings: name, image, price and message_url. The price is a string and is shown as
 * received, with no rounding. GroupListEntity extends this class, so any field added here also
 * appears on group-buy items.
 */
package com.obveria.yitaob2b.entity;

/**
 * 商品
 */
public class GoodsEntity {
    private String goods_name;
    private String goods_img;
    private String price;
    private String message_url;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMessage_url() {
        return message_url;
    }

    public void setMessage_url(String message_url) {
        this.message_url = message_url;
    }
}
