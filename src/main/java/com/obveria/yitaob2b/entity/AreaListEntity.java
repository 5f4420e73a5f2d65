/*
 * A region node for supplier filtering, forming a tree: son holds child regions of the same type,
 * so the depth has no fixed limit. Implementing ExpandItem lets the expandable menu label each
 * node through getName, which returns district_name.
 */
package com.obveria.yitaob2b.entity;

import com.android.widget.menu.ExpandItem;

import java.util.List;

/**
 * 供应商筛选: 区域, son 为下级区域
 */
public class AreaListEntity implements ExpandItem {
    /**
     * Kept as a string; getName does not use it.
     */
    private String district_id;
    private String district_name;
    private List<AreaListEntity> son;

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public List<AreaListEntity> getSon() {
        return son;
    }

    public void setSon(List<AreaListEntity> son) {
        this.son = son;
    }

    /**
     * 菜单里显示的名称
     */
    public String getName() {
        return district_name;
    }
}
