/*
 * Holds the search history as one Serializable object, so the whole list can be stored and loaded
 * together. Writing succeeds only if the list itself is serializable, such as an ArrayList.
 */
package com.obveria.yitaob2b.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索历史, 存于 ACache
 */
public class SearchCacheEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> text;

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }
}
