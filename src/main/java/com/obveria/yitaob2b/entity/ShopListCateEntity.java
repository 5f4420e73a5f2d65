/*
 * A shop type, stored as a usgc_id and usgc_name pair of strings with getters and setters only.
 */
package com.obveria.yitaob2b.entity;

/**
 * 商家种类
 */
public class ShopListCateEntity {
    private String usgc_id;
    private String usgc_name;

    public String getUsgc_id() {
        return usgc_id;
    }

    public void setUsgc_id(String usgc_id) {
        this.usgc_id = usgc_id;
    }

    public String getUsgc_name() {
        return usgc_name;
    }

    public void setUsgc_name(String usgc_name) {
        this.usgc_name = usgc_name;
    }
}
