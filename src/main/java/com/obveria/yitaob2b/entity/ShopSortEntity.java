/*
 * Sort option for a filter menu, built with a fixed id and name; it has no child entries, so
 * getSon answers null instead of a list.
 */
package com.obveria.yitaob2b.entity;

import com.android.widget.menu.ExpandItem;

import java.util.List;

/**
 * 筛选菜单的排序项, id 为传给服务器的 order
 */
public class ShopSortEntity implements ExpandItem {
    private String id;
    private String name;

    public ShopSortEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 排序没有子菜单
     */
    public List<ShopSortEntity> getSon() {
        return null;
    }
}
