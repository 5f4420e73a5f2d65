/*
 * One points-exchange record: the gift's name and picture, the quantity, the order state and the
 * order code. Every value is kept as a string, so callers parse num or compare order_state
 * themselves.
 */
package com.obveria.yitaob2b.entity;

/**
 * 积分兑换记录
 */
public class ConvertEntity {
    private String integral_name;
    private String integral_pic;
    private String num;
    private String order_state;
    private String order_code;

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    public String getIntegral_pic() {
        return integral_pic;
    }

    public void setIntegral_pic(String integral_pic) {
        this.integral_pic = integral_pic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }
}
