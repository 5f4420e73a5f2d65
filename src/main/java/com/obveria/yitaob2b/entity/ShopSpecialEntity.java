/*
 * Mutable bean for one homepage topic, holding an id, a display name and an image reference as
 * Strings. It has no constructor, so each field stays null until its setter runs.
 */
package com.obveria.yitaob2b.entity;

/**
 * 首页专题
 */
public class ShopSpecialEntity {
    private String special_id;
    private String special_name;
    private String special_img;

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public String getSpecial_img() {
        return special_img;
    }

    public void setSpecial_img(String special_img) {
        this.special_img = special_img;
    }
}
