/*
 * Grid adapter for lower-level categories. TextListAdapter provides the cells, and this class only
 * chooses the text each one shows.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;

import com.obveria.yitaob2b.entity.ClassTwoCate;

import java.util.List;

/**
 * 分类页右侧二级分类下的九宫格, 每格显示一个下级分类的名字 cat_name.
 */
public class ClassTwoCateAdapter extends TextListAdapter<ClassTwoCate> {

    public ClassTwoCateAdapter(Context context, List<ClassTwoCate> list) {
        super(context, list);
    }

    /**
     * Each cell's text is the item's cat_name.
     */
    @Override
    protected String getText(ClassTwoCate item) {
        return item.getCat_name();
    }
}
