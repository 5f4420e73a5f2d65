/*
 * A single hot search word, held in name.
 */
package com.obveria.yitaob2b.entity;

/**
 * 热门搜索词
 */
public class HotSearchEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
