/*
 * A supplier record that the map page passes through an Intent or Bundle, which is why it is
 * Serializable. Coordinates and long_me are stored as strings, so map code must parse them into
 * numbers before placing a marker. Every field is read and written only through its getter and
 * setter.
 */
package com.obveria.yitaob2b.entity;

import java.io.Serializable;

/**
 * 供应商 (地图页经 Intent/Bundle 传递)
 */
public class ShopItemEntity implements Serializable {
    /**
     * A fixed version id, so a record serialized into a Bundle reads back across rebuilds as long
     * as field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String shop_id;
    private String shop_img;
    private String shop_name;
    private String shop_address;
    private String long_me;
    private String shop_lat;
    private String shop_lng;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getLong_me() {
        return long_me;
    }

    public void setLong_me(String long_me) {
        this.long_me = long_me;
    }

    public String getShop_lat() {
        return shop_lat;
    }

    public void setShop_lat(String shop_lat) {
        this.shop_lat = shop_lat;
    }

    public String getShop_lng() {
        return shop_lng;
    }

    public void setShop_lng(String shop_lng) {
        this.shop_lng = shop_lng;
    }
}
