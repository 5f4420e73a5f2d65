/*
 * The outer class has no fields; it only groups the nested gift type. The gift is Serializable so
 * it can be put into an Intent extra and read back on the detail and exchange pages, and its
 * fields are all Strings, which serialize directly.
 */
package com.obveria.yitaob2b.entity;

import java.io.Serializable;

/**
 * 积分商城
 */
public class IntegeralShopEntity {

    /**
     * 积分商城的礼品 (经 Intent 传给详情页和兑换页)
     */
    public static class GiftCenterSonEntity implements Serializable {
        /**
         * A fixed version id, so serialized gifts still read back after a rebuild as long as field
         * changes stay compatible.
         */
        private static final long serialVersionUID = 1L;

        private String integral_id;
        private String integral_name;
        private String integral_pic;
        private String integral_spec;
        /**
         * The points price is kept as a string; callers parse it before comparing it with a
         * balance.
         */
        private String integral_price;
        private String result_type;
        private String result;

        public String getIntegral_id() {
            return integral_id;
        }

        public void setIntegral_id(String integral_id) {
            this.integral_id = integral_id;
        }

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

        public String getIntegral_spec() {
            return integral_spec;
        }

        public void setIntegral_spec(String integral_spec) {
            this.integral_spec = integral_spec;
        }

        public String getIntegral_price() {
            return integral_price;
        }

        public void setIntegral_price(String integral_price) {
            this.integral_price = integral_price;
        }

        public String getResult_type() {
            return result_type;
        }

        public void setResult_type(String result_type) {
            this.result_type = result_type;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
