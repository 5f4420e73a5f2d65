/*
 * A first-level category on the category page: an id and a name stored as strings.
 */
package com.obveria.yitaob2b.entity;

/**
 * 分类页一级分类
 */
public class ClassOneCate {
    private String cat_id;
    private String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
