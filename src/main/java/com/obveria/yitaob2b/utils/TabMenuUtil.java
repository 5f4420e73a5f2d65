/*
 * Prepends a synthetic first choice to filter lists before they are shown. Each method inserts a
 * new entry with id "0" at index 0 of the given list and returns that same list, so the caller's
 * list is changed in place.
 */
package com.obveria.yitaob2b.utils;

import com.obveria.yitaob2b.entity.AreaListEntity;
import com.obveria.yitaob2b.entity.NewShopCateListEntity;
import com.obveria.yitaob2b.entity.ShopListCateEntity;
import com.obveria.yitaob2b.entity.ShopListLevel2CateEntity;

import java.util.List;

/**
 * 供应商筛选Util类
 */
public class TabMenuUtil {

    /**
     * 商家种类在第一位加上‘全部’
     *
     * @param shopListCateEntity
     * @return
     */
    public static List<ShopListCateEntity> getCateList(List<ShopListCateEntity> shopListCateEntity) {

        // A null list is returned as null with nothing added; an empty list becomes a one-entry
        // list holding only the added choice.
        if (shopListCateEntity != null) {
            ShopListCateEntity entity = new ShopListCateEntity();
            entity.setUsgc_id("0");
            entity.setUsgc_name("全部");
            // The list must be modifiable, and every original entry shifts down by one index;
            // calling this twice on the same list adds a second "0" entry.
            shopListCateEntity.add(0, entity);
        }
        return shopListCateEntity;
    }

    /**
     * 商家二三级种类在第一位加上‘全部’
     *
     * @param shopListLevel2CateEntity
     * @return
     */
    public static List<ShopListLevel2CateEntity> getCateListLevel2
    (List<ShopListLevel2CateEntity> shopListLevel2CateEntity) {
        if (shopListLevel2CateEntity != null) {
            ShopListLevel2CateEntity entity = new ShopListLevel2CateEntity();
            entity.setCate_id("0");
            entity.setCate_name("全部");
            shopListLevel2CateEntity.add(0, entity);
        }
        return shopListLevel2CateEntity;
    }

    /**
     * 商家一级区域在第一位加上‘附近’
     *
     * @param areaListEntity
     * @return
     */
    public static List<AreaListEntity> getAreaList(List<AreaListEntity> areaListEntity) {
        if (areaListEntity != null) {
            AreaListEntity entity = new AreaListEntity();
            entity.setDistrict_id("0");
            // Areas get "附近" rather than "全部" as their id "0" entry.
            entity.setDistrict_name("附近");
            areaListEntity.add(0, entity);
        }
        return areaListEntity;
    }

    /**
     * 在商家二三级分类在第一位加上‘全部分类’
     *
     * @param list
     * @return
     */
    public static List<NewShopCateListEntity> getShopList(List<NewShopCateListEntity> list) {
        // Same in-place insertion as the methods above, labelled "全部分类" for the shop category
        // list.
        if (list != null) {
            NewShopCateListEntity entity = new NewShopCateListEntity();
            entity.setShop_cate_id("0");
            entity.setShop_cate_name("全部分类");
            list.add(0, entity);
        }
        return list;
    }
}
