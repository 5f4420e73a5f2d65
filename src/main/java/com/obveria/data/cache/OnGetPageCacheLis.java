/*
 * Cache-read callback that also reports which page number it wants.
 */
package com.obveria.data.cache;

/**
 * 读取分页缓存的回调
 */
public interface OnGetPageCacheLis extends OnGetCacheLis {

    int getPage();
}
