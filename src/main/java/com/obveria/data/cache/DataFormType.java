package com.obveria.data.cache;

/**
 * 数据的来源
 */
public enum DataFormType {
    /**
     * 从网络获取
     */
    HTTP
}
