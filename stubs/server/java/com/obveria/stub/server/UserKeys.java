// Stand-in for the shop server's requests on a user's own data (account, addresses, collections,
// messages, orders, group orders, points, feedback, payments): they read and change the data in
// memory and refuse wrong input with a message.
package com.obveria.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.obveria.stub.server.ShopData.*;

/**
 * Looks up each request key in KEYS and gives null for any other key, so the caller can hand that
 * key to another handler. For keys other than login, code, registration, password reset, order
 * deletion, comment list and game link, it first resolves the current user through d.user(f). Each
 * case then reads or changes the lists held in the shared ShopData, and said stores the reply
 * message in d.message before returning the payload. Refusals throw the value built by no(...).
 * Balance payments and point exchanges deduct from the user row through pay and mallOrder.
 */
class UserKeys {

    static final String[] KEYS = {"yz_login", "send_code", "yz_reg", "yz_edit_pass", "edit_pass", "yz_edit_info",
            "yz_upload_pic", "user_four_info", "u_integrl", "my_address", "address_insert", "address_update",
            "del_my_address", "is_address", "my_address_is", "my_collect", "del_collect", "collect_shop",
            "if_collect_shop", "collect_shop_list", "my_message", "del_message_time", "insert_order", "my_order",
            "del_user_order", "comment_insert", "goods_comment_list", "insert_grouporder", "buy_grouporder",
            "group_orderlist", "mall_list", "mall_order", "my_mall_order", "my_point_log", "feedback",
            "feed_back_list", "a_game_url", "zhifu_an", "zhifu_yy"};

    private static final String[] ORDER_STATE = {"", "待付款", "待发货", "待签收", "已完成", "待评价"};

    private final ShopData d;

    UserKeys(ShopData d) {
        this.d = d;
    }

    /** 本类不答的键为 null */
    Object answer(String key, Map<String, String> f, Map<String, byte[]> files) {
        if (!java.util.Arrays.asList(KEYS).contains(key)) {
            return null;
        }
        JSONObject u = key.matches("yz_login|send_code|yz_reg|yz_edit_pass|del_user_order|goods_comment_list|a_game_url")
                ? null : d.user(f);
        List<JSONObject> l = new ArrayList<JSONObject>();
        switch (key) {
            case "yz_login":
                u = byPhone(f, true);
                if (!"1".equals(f(f, "reg_type"))) {
                    throw no("暂不支持该登录方式");
                } else if (!u.getString("user_pass").equals(f(f, "user_pass"))) {
                    throw no("密码错误");
                }
                return said("登录成功", userRow(u));
            case "send_code":
                // type 1 注册: 手机号须未注册; 2 找回密码: 须已注册
                if (!f(f, "type").matches("[12]")) {
                    throw no("验证码类型错误");
                }
                byPhone(f, f(f, "type").equals("2"));
                d.codes.put(f(f, "user_name"), String.valueOf(100000 + new Random().nextInt(900000)));
                return said("验证码已发送", "");
            case "yz_reg":
                String phone = byPhone(f, false).getString("user_name"), id = d.nextId("users", "u_id");
                u = row("u_id", id, "user_name", phone, "user_pass", must(f, "user_pass", "密码"), "user_nickname",
                        f(f, "user_nickname").length() > 0 ? f(f, "user_nickname") : "用户" + phone.substring(7),
                        "sex", "1", "vip", "0", "integral", "0", "my_money", "0.00", "user_pic", "/img/user" + id + ".png");
                d.list("users").add(u);
                return said("注册成功", userRow(u));
            case "yz_edit_pass":
                u = byPhone(f, true);
                if (!must(f, "user_pass", "新密码").equals(f(f, "user_pass2"))) {
                    throw no("两次输入的密码不一致");
                }
                u.put("user_pass", f(f, "user_pass"));
                return said("密码已重置", "");
            case "edit_pass":
                if (!u.getString("user_pass").equals(f(f, "old_pass"))) {
                    throw no("原密码错误");
                }
                u.put("user_pass", must(f, "new_pass", "新密码"));
                return said("密码修改成功", "");
            case "yz_edit_info":
                String nick = must(f, "user_nickname", "昵称");
                if (!f(f, "sex").matches("[01]")) {
                    throw no("性别错误");
                }
                u.put("user_nickname", nick);
                u.put("sex", f(f, "sex"));
                return said("修改成功", userRow(u));
            case "yz_upload_pic":
                if (files.get("pic") == null || files.get("pic").length == 0) {
                    throw no("请选择图片");
                }
                String name = "u" + u.getString("u_id") + "_" + (d.uploads.size() + 1) + ".jpg";
                d.uploads.put(name, files.get("pic"));
                u.put("user_pic", "/upload/" + name);
                return said("头像上传成功", row("user_pic", u.getString("user_pic")));
            case "user_four_info":
                return row("my_money", u.getString("my_money"), "integral", u.getString("integral"),
                        "goods_num", String.valueOf(d.mine("collects", u).size()),
                        "shop_num", String.valueOf(d.mine("shop_collects", u).size()));
            case "u_integrl":
                return row("integral", u.getString("integral"));
            case "my_address":
                return page(f, d.mine("addresses", u));
            case "my_address_is":
                for (JSONObject a : d.mine("addresses", u)) {
                    if (a.getString("is_default").equals("1")) {
                        return a;
                    }
                }
                throw no("暂无默认收货地址");
            case "address_insert":
            case "address_update":
                boolean add = key.equals("address_insert");
                JSONObject a = add ? row("addr_id", d.nextId("addresses", "addr_id"), "u_id", u.getString("u_id"),
                        "is_default", d.mine("addresses", u).isEmpty() ? "1" : "0") : address(f, u);
                a.putAll(row("consignee", must(f, "consignee", "收货人"), "phone_tel", phone(f, "phone_tel"),
                        "address", must(f, "address", "收货地址"), "address_info", f(f, "address_info"),
                        "lat", f(f, "lat"), "lng", f(f, "lng")));
                if (add) {
                    d.list("addresses").add(a);
                }
                return said(add ? "添加成功" : "修改成功", a);
            case "del_my_address":
                JSONObject gone = address(f, u);
                d.list("addresses").remove(gone);
                if (gone.getString("is_default").equals("1") && !d.mine("addresses", u).isEmpty()) {
                    d.mine("addresses", u).get(0).put("is_default", "1");
                }
                return said("删除成功", "");
            case "is_address":
                JSONObject chosen = address(f, u);
                for (JSONObject o : d.mine("addresses", u)) {
                    o.put("is_default", o == chosen ? "1" : "0");
                }
                return said("设置成功", chosen);
            case "my_collect":
                for (JSONObject c : d.mine("collects", u)) {
                    JSONObject r = goodsRow(d.find("goods", "goods_id", c.getString("goods_id")), u.getString("vip"));
                    r.put("collect_id", c.getString("collect_id"));
                    l.add(r);
                }
                return page(f, l);
            case "del_collect":
                d.list("collects").remove(mineById("collects", "collect_id", f(f, "collect_id"), u, "收藏"));
                return said("已取消收藏", "");
            case "collect_shop":
            case "if_collect_shop":
                // collect_shop 关注; if_collect_shop 关注或取消关注
                String shop = d.need("shops", "shop_id", f(f, "shop_id"), "店铺").getString("shop_id");
                for (JSONObject c : d.mine("shop_collects", u)) {
                    if (c.getString("shop_id").equals(shop) && key.equals("collect_shop")) {
                        throw no("已关注该店铺");
                    } else if (c.getString("shop_id").equals(shop)) {
                        d.list("shop_collects").remove(c);
                        return said("已取消关注", row("is_collect", "0"));
                    }
                }
                d.list("shop_collects").add(row("collect_id", d.nextId("shop_collects", "collect_id"),
                        "u_id", u.getString("u_id"), "shop_id", shop));
                return said("关注成功", row("is_collect", "1"));
            case "collect_shop_list":
                for (JSONObject c : d.mine("shop_collects", u)) {
                    JSONObject r = shopRow(d.find("shops", "shop_id", c.getString("shop_id")), null);
                    r.put("collect_id", c.getString("collect_id"));
                    l.add(r);
                }
                return page(f, l);
            case "my_message":
                return page(f, d.mine("messages", u));
            case "del_message_time":
                d.list("messages").removeAll(d.mine("messages", u));
                return said("消息已清空", "");
            case "feedback":
                JSONObject fb = row("feed_id", d.nextId("feedback", "feed_id"), "u_id", u.getString("u_id"),
                        "feed_desc", must(f, "feed_desc", "反馈内容"), "add_time", now(), "is_return", "未回复");
                d.list("feedback").add(fb);
                return said("提交成功", fb);
            case "feed_back_list":
                return d.mine("feedback", u);
            case "a_game_url":
                return row("game_url", "/page/game");
            case "zhifu_an":
            case "zhifu_yy":
                // 外部支付服务的替身: 不收款, 回答未支付
                must(f, "pay_type", "支付方式");
                String price = must(f, key.equals("zhifu_an") ? "all_price" : "price", "金额");
                if (num(price, "金额").signum() <= 0) {
                    throw no("金额错误");
                }
                return said("支付服务不可用，订单未支付", row("pay_state", "0", "price", price));
            case "my_order":
                if (!f(f, "type").matches("|0|[1-5]")) {
                    throw no("订单类型错误");
                }
                for (JSONObject o : d.mine("orders", u)) {
                    if (all(f(f, "type")) || o.getString("order_state").equals(f(f, "type"))) {
                        l.add(orderRow(o));
                    }
                }
                return page(f, l);
            case "del_user_order":
                d.list("orders").remove(d.need("orders", "order_id", f(f, "order_id"), "订单"));
                return said("删除成功", "");
            case "insert_order":
                return insertOrder(f, u);
            case "comment_insert":
                return comment(f, u);
            case "goods_comment_list":
                d.need("orders", "order_id", f(f, "order_id"), "订单");
                for (JSONObject c : d.rows("comments")) {
                    if (c.getString("order_id").equals(f(f, "order_id"))) {
                        JSONObject r = copy(c);
                        r.put("goods_name", d.find("goods", "goods_id", c.getString("goods_id")).getString("goods_name"));
                        r.put("user_nickname", d.find("users", "u_id", c.getString("u_id")).getString("user_nickname"));
                        l.add(r);
                    }
                }
                return l;
            case "insert_grouporder":
                JSONObject at = address(f, u), g = groupGoods(f(f, "goods_id"));
                return said("团购订单已提交", groupRow(groupOrder(u, g, at, count(f, "num"), "0", f)));
            case "buy_grouporder":
                return buyGroup(f, u);
            case "group_orderlist":
                for (JSONObject o : d.mine("group_orders", u)) {
                    l.add(groupRow(o));
                }
                return page(f, l);
            case "mall_list":
                for (JSONObject gift : d.rows("gifts")) {
                    boolean none = gift.getIntValue("stock") <= 0;
                    boolean poor = gift.getIntValue("integral_price") > u.getIntValue("integral");
                    JSONObject r = copy(gift);
                    r.put("result_type", none ? "2" : poor ? "0" : "1");
                    r.put("result", none ? "已兑完" : poor ? "积分不足" : "可兑换");
                    l.add(r);
                }
                return page(f, l);
            case "mall_order":
                return mallOrder(f, u);
            case "my_mall_order":
                for (JSONObject o : d.mine("mall_orders", u)) {
                    JSONObject r = copy(o), gift = d.find("gifts", "integral_id", o.getString("integral_id"));
                    r.put("integral_name", gift.getString("integral_name"));
                    r.put("integral_pic", gift.getString("integral_pic"));
                    l.add(r);
                }
                return page(f, l);
            case "my_point_log":
                return page(f, d.mine("point_log", u));
            default:
                return null;
        }
    }

    /** 下单: goods_list 为 [{"goods_id":"1","num":"2"},...]; 地址为 address_id 或 consignee, mobile, address;
     * isbalbance 为 "1" 时从余额付清(待发货), 否则待付款 */
    private Object insertOrder(Map<String, String> f, JSONObject u) {
        List<JSONObject> in;
        JSONArray list = new JSONArray();
        try {
            in = JSON.parseArray(must(f, "goods_list", "商品"), JSONObject.class);
        } catch (RuntimeException e) {
            throw no("商品列表格式错误");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; in != null && i < in.size(); i++) {
            Map<String, String> item = new java.util.HashMap<String, String>();
            for (Map.Entry<String, Object> e : in.get(i).entrySet()) {
                item.put(e.getKey(), String.valueOf(e.getValue()));
            }
            JSONObject g = d.need("goods", "goods_id", f(item, "goods_id"), "商品");
            BigDecimal price = price(g, u.getString("vip"));
            total = total.add(price.multiply(new BigDecimal(count(item, "num"))));
            list.add(row("og_id", String.valueOf(i + 1), "goods_id", g.getString("goods_id"),
                    "num", f(item, "num"), "price", money(price)));
        }
        if (list.isEmpty()) {
            throw no("请选择商品");
        }
        JSONObject a = f(f, "address_id").length() > 0 ? address(f, u) : null;
        JSONObject o = row("consignee", a != null ? a.getString("consignee") : must(f, "consignee", "收货人"),
                "mobile", a != null ? a.getString("phone_tel") : phone(f, "mobile"),
                "address", a != null ? a.getString("address") + " " + a.getString("address_info")
                        : must(f, "address", "收货地址"));
        boolean paid = "1".equals(f(f, "isbalbance"));
        if (paid) {
            pay(u, total);
        }
        String id = d.nextId("orders", "order_id");
        o.putAll(row("order_id", id, "order_sn", now().replaceAll("[^0-9]", "") + id, "u_id", u.getString("u_id"),
                "order_state", paid ? "2" : "1", "pay_type", f(f, "pay_type"), "remark", f(f, "remark"),
                "ship_time", f(f, "ship_time"), "add_time", now(), "goods_list", list));
        d.list("orders").add(o);
        return said("下单成功", orderRow(o));
    }

    /** 评价待评价订单里的一件商品; 全部评价后订单为已完成 */
    private Object comment(Map<String, String> f, JSONObject u) {
        JSONObject o = mineById("orders", "order_id", f(f, "order_id"), u, "订单"), og = null;
        if (!o.getString("order_state").equals("5")) {
            throw no("该订单不能评价");
        }
        boolean done = true;
        for (int i = 0; i < o.getJSONArray("goods_list").size(); i++) {
            JSONObject x = o.getJSONArray("goods_list").getJSONObject(i);
            if (x.getString("og_id").equals(f(f, "og_id")) && x.getString("goods_id").equals(f(f, "goods_id"))) {
                og = x;
            } else {
                done &= "1".equals(x.getString("is_comment"));
            }
        }
        if (og == null || "1".equals(og.getString("is_comment"))) {
            throw no(og == null ? "商品不存在" : "已评价过该商品");
        } else if (!f(f, "star_level").matches("[1-5]")) {
            throw no("评分错误");
        }
        JSONObject c = row("comment_id", d.nextId("comments", "comment_id"), "comment", must(f, "comment", "评价内容"),
                "u_id", u.getString("u_id"), "order_id", o.getString("order_id"), "og_id", f(f, "og_id"),
                "goods_id", f(f, "goods_id"), "star_level", f(f, "star_level"), "add_time", now());
        d.list("comments").add(c);
        og.put("is_comment", "1");
        o.put("order_state", done ? "4" : "5");
        return said("评价成功", c);
    }

    /** 团购付款(余额): order_id 为团购商品的 goods_id; 先付该用户此商品未付的团购单(金额须相符),
     * 没有则按 all_price 新记一单已付的(须为单价的整数倍); 地址为 address_id, 未给时为默认地址 */
    private Object buyGroup(Map<String, String> f, JSONObject u) {
        JSONObject g = groupGoods(f(f, "order_id")), a = f(f, "address_id").length() > 0 ? address(f, u) : null;
        BigDecimal all = num(must(f, "all_price", "金额"), "金额");
        for (JSONObject o : d.mine("addresses", u)) {
            a = a == null && o.getString("is_default").equals("1") ? o : a;
        }
        if (a == null) {
            throw no("请添加收货地址");
        }
        for (JSONObject o : d.mine("group_orders", u)) {
            if (o.getString("order_state").equals("0") && o.getString("goods_id").equals(g.getString("goods_id"))) {
                if (o.getBigDecimal("all_price").compareTo(all) != 0) {
                    throw no("金额不符");
                }
                pay(u, all);
                o.putAll(row("order_state", "1", "address_id", a.getString("addr_id")));
                return said("支付成功", groupRow(o));
            }
        }
        BigDecimal[] n = all.divideAndRemainder(price(g, u.getString("vip")));
        if (n[0].signum() <= 0 || n[1].signum() != 0) {
            throw no("金额不符");
        }
        pay(u, all);
        return said("支付成功", groupRow(groupOrder(u, g, a, n[0].intValue(), "1", f)));
    }

    /** 积分兑换: 积分与库存须够, pay_integral 须等于单价×数量; 记兑换单与积分记录, 回答新积分 */
    private Object mallOrder(Map<String, String> f, JSONObject u) {
        JSONObject g = d.need("gifts", "integral_id", f(f, "integral_id"), "礼品");
        int num = count(f, "num"), total = g.getIntValue("integral_price") * num;
        must(f, "u_name", "姓名");
        phone(f, "tel");
        if (!String.valueOf(total).equals(f(f, "pay_integral"))) {
            throw no("积分数额不符");
        } else if (g.getIntValue("stock") < num) {
            throw no("库存不足");
        } else if (u.getIntValue("integral") < total) {
            throw no("积分不足");
        }
        u.put("integral", String.valueOf(u.getIntValue("integral") - total));
        g.put("stock", String.valueOf(g.getIntValue("stock") - num));
        String id = d.nextId("mall_orders", "mo_id");
        d.list("mall_orders").add(row("mo_id", id, "u_id", u.getString("u_id"), "integral_id", g.getString("integral_id"),
                "num", String.valueOf(num), "u_name", f(f, "u_name"), "tel", f(f, "tel"), "pay_integral", String.valueOf(total),
                "order_state", "0", "order_code", "JF" + now().replaceAll("[^0-9]", "").substring(0, 8) + id, "add_time", now()));
        d.list("point_log").add(row("log_id", d.nextId("point_log", "log_id"), "u_id", u.getString("u_id"),
                "points", "-" + total, "log_desc", "兑换 " + g.getString("integral_name") + "×" + num, "add_time", now()));
        return said("兑换成功", row("integral", u.getString("integral")));
    }

    private void pay(JSONObject u, BigDecimal amount) {
        if (u.getBigDecimal("my_money").compareTo(amount) < 0) {
            throw no("余额不足");
        }
        u.put("my_money", money(u.getBigDecimal("my_money").subtract(amount)));
    }

    private JSONObject groupOrder(JSONObject u, JSONObject g, JSONObject a, int num, String state, Map<String, String> f) {
        BigDecimal price = price(g, u.getString("vip"));
        JSONObject o = row("order_id", d.nextId("group_orders", "order_id"), "u_id", u.getString("u_id"),
                "goods_id", g.getString("goods_id"), "num", String.valueOf(num), "price", money(price),
                "all_price", money(price.multiply(new BigDecimal(num))), "order_state", state,
                "address_id", a.getString("addr_id"), "remark", f(f, "remark"),
                "is_group", f(f, "is_group").length() > 0 ? f(f, "is_group") : "1", "add_time", now());
        d.list("group_orders").add(o);
        return o;
    }

    /** 团购单行(GroupPurchaseEntity): 带商品名与图片, state_name, 订单页 order_url */
    private JSONObject groupRow(JSONObject o) {
        JSONObject r = copy(o), g = d.find("goods", "goods_id", o.getString("goods_id"));
        r.putAll(row("goods_name", g.getString("goods_name"), "goods_img", g.getString("goods_img"),
                "state_name", o.getString("order_state").equals("1") ? "已付款" : "待付款",
                "order_url", "/page/order/" + o.getString("order_id") + "?u_id=" + o.getString("u_id")));
        return r;
    }

    /** 订单行: all_price 为合计, state_name, goods_list 带商品名与图片(og_id 为订单内序号);
     * 只记了 address_id 的(种子)带上该地址 */
    private JSONObject orderRow(JSONObject o) {
        JSONObject r = copy(o), a = d.find("addresses", "addr_id", String.valueOf(o.get("address_id")));
        if (!o.containsKey("consignee") && a != null) {
            r.putAll(row("consignee", a.getString("consignee"), "mobile", a.getString("phone_tel"),
                    "address", a.getString("address") + " " + a.getString("address_info")));
        }
        JSONArray list = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < o.getJSONArray("goods_list").size(); i++) {
            JSONObject og = copy(o.getJSONArray("goods_list").getJSONObject(i));
            JSONObject g = d.find("goods", "goods_id", og.getString("goods_id"));
            og.putAll(row("goods_name", g.getString("goods_name"), "goods_img", g.getString("goods_img")));
            total = total.add(og.getBigDecimal("price").multiply(og.getBigDecimal("num")));
            list.add(og);
        }
        r.putAll(row("goods_list", list, "all_price", money(total),
                "state_name", ORDER_STATE[o.getIntValue("order_state")]));
        return r;
    }

    private JSONObject groupGoods(String id) {
        JSONObject g = d.find("goods", "goods_id", id);
        if (g == null || g.getIntValue("group") != 1) {
            throw no("团购商品不存在");
        }
        return g;
    }

    private JSONObject address(Map<String, String> f, JSONObject u) {
        return mineById("addresses", "addr_id", f(f, "address_id"), u, "收货地址");
    }

    private JSONObject mineById(String name, String field, String id, JSONObject u, String what) {
        for (JSONObject o : d.mine(name, u)) {
            if (o.getString(field).equals(id)) {
                return o;
            }
        }
        throw no(what + "不存在");
    }

    /** user_name 须为手机号; registered 时须已注册(回答该用户), 否则须未注册 */
    private JSONObject byPhone(Map<String, String> f, boolean registered) {
        JSONObject u = d.find("users", "user_name", phone(f, "user_name"));
        if (registered == (u == null)) {
            throw no(registered ? "该手机号未注册" : "该手机号已注册");
        }
        return u != null ? u : row("user_name", f(f, "user_name"));
    }

    /** 用户行: 不含密码 */
    private static JSONObject userRow(JSONObject u) {
        JSONObject r = copy(u);
        r.remove("user_pass");
        return r;
    }

    private Object said(String message, Object obj) {
        d.message = message;
        return obj;
    }
}
