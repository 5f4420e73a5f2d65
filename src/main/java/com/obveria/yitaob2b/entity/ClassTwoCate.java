/*
 * A second-level category on the category page. son holds child categories of this same type, so
 * one class covers every level below, and a caller must walk son to reach them.
 */
package com.obveria.yitaob2b.entity;

import java.util.List;

/**
 * 分类页二级分类, son 为其下级分类
 */
public class ClassTwoCate {
    private String cat_id;
    private String cat_name;
    private List<ClassTwoCate> son;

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

    public List<ClassTwoCate> getSon() {
        return son;
    }

    public void setSon(List<ClassTwoCate> son) {
        this.son = son;
    }
}
