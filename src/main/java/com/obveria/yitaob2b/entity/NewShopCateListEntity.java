/*
 * A shop-category node for supplier filtering, forming a tree in which son holds child categories
 * of the same type. Implementing ExpandItem lets the expandable menu label each node through
 * getName, which returns shop_cate_name.
 */
package com.obveria.yitaob2b.entity;

import com.android.widget.menu.ExpandItem;

import java.util.List;

/**
 * 供应商筛选: 商家分类, son 为下级分类
 */
public class NewShopCateListEntity implements ExpandItem {
    private String shop_cate_id;
    private String shop_cate_name;
    private List<NewShopCateListEntity> son;

    public String getShop_cate_id() {
        return shop_cate_id;
    }

    public void setShop_cate_id(String shop_cate_id) {
        this.shop_cate_id = shop_cate_id;
    }

    public String getShop_cate_name() {
        return shop_cate_name;
    }

    public void setShop_cate_name(String shop_cate_name) {
        this.shop_cate_name = shop_cate_name;
    }

    public List<NewShopCateListEntity> getSon() {
        return son;
    }

    public void setSon(List<NewShopCateListEntity> son) {
        this.son = son;
    }

    /**
     * 菜单里显示的名称
     */
    public String getName() {
        return shop_cate_name;
    }
}
