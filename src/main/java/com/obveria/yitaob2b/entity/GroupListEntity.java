/*
 * A group-buy product. It inherits the GoodsEntity fields and adds the original price and the sold
 * count, both as strings.
 */
package com.obveria.yitaob2b.entity;

/**
 * 团购商品: 商品另加原价 cost_price 和已售 sale
 */
public class GroupListEntity extends GoodsEntity {
    private String cost_price;
    private String sale;

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }
}
