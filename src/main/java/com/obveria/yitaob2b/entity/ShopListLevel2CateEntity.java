/*
 * A second-level shop category in the group-buy filter, forming a tree in which son holds the next
 * level of this same type. ExpandItem lets the expandable menu label each node through getName,
 * which returns cate_name.
 */
package com.obveria.yitaob2b.entity;

import com.android.widget.menu.ExpandItem;

import java.util.List;

/**
 * 团购筛选: 商家二级分类, son 为三级分类
 */
public class ShopListLevel2CateEntity implements ExpandItem {
    private String cate_id;
    private String cate_name;
    private List<ShopListLevel2CateEntity> son;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public List<ShopListLevel2CateEntity> getSon() {
        return son;
    }

    public void setSon(List<ShopListLevel2CateEntity> son) {
        this.son = son;
    }

    /**
     * 菜单里显示的名称
     */
    public String getName() {
        return cate_name;
    }
}
