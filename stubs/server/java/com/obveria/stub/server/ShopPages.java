// Stand-in for the shop server's pictures and web pages: each /img/<name>.png is a small solid
// colour picture made here, and the goods, group-order and information pages are plain HTML made
// from the data (the group-order page calls the app's "android" script interface).
package com.obveria.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class ShopPages {

    /** 由 url_list 给出的网页键(MoreActivity 的 WEB_URL) */
    static final String[] KEYS = {"yz_about", "privacy", "help", "code_img"};

    private static final Map<String, String> TEXT = new HashMap<String, String>();

    static {
        TEXT.put("yz_about", "关于我们|本商城为本地商户与居民提供生鲜、粮油、酒水的线上选购与配送服务。");
        TEXT.put("privacy", "隐私权声明|我们只在为您提供服务时使用您的手机号、收货地址等信息，不会向第三方透露。");
        TEXT.put("help", "使用帮助|1. 在首页浏览或搜索商品；2. 登录后可收藏、下单、参加团购；3. 积分可在积分商城兑换礼品。");
        TEXT.put("code_img", "二维码分享|扫描下方二维码下载本商城客户端：<br><img src=\"/img/code.png\" width=\"160\">");
    }

    private final ShopData d;
    /** 服务器地址, 如 http://127.0.0.1:PORT/ */
    String base = "/";
    private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

    ShopPages(ShopData d) {
        this.d = d;
    }

    /** 名字决定颜色的 16x16 单色 PNG */
    byte[] png(String name) throws IOException {
        if (!pngs.containsKey(name)) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            pngs.put(name, out.toByteArray());
        }
        return pngs.get(name);
    }

    /** /page/... 的网页; 没有时为 null */
    String html(String path, Map<String, String> query) {
        String[] p = path.split("/");
        if (p.length == 3 && TEXT.containsKey(p[2])) {
            String[] t = TEXT.get(p[2]).split("\\|");
            return page(t[0], "<p>" + t[1] + "</p>");
        } else if (p.length == 3 && p[2].equals("game")) {
            JSONObject u = d.find("users", "u_id", String.valueOf(query.get("u_id")));
            return page("大转盘", u == null ? "<p>请登录后参加抽奖。</p>"
                    : "<p>" + u.getString("user_nickname") + "，您当前有" + u.getString("integral") + "积分。</p>"
                    + "<p>大转盘活动暂未开始，敬请期待。</p>");
        } else if (p.length == 4 && p[2].equals("goods")) {
            JSONObject g = d.find("goods", "goods_id", p[3]);
            if (g == null) {
                return null;
            }
            JSONObject s = d.find("shops", "shop_id", g.getString("shop_id"));
            return page(g.getString("goods_name"), "<img src=\"" + g.getString("goods_img") + "\" width=\"100%\">"
                    + "<h3>" + g.getString("goods_name") + "</h3><p>￥" + g.getString("price")
                    + " <del>￥" + g.getString("cost_price") + "</del> 会员价￥" + ShopData.money(ShopData.price(g, "1"))
                    + "</p><p>规格：" + g.getString("goods_spec") + "　已售：" + g.getString("sale") + "件</p>"
                    + "<p>店铺：" + s.getString("shop_name") + "（" + s.getString("shop_address") + "）</p>");
        } else if (p.length == 4 && p[2].equals("order")) {
            return order(p[3], query.get("u_id"));
        }
        return null;
    }

    /** 团购订单页: 本人看订单, 未付款可去付款; 他人须登录 */
    private String order(String id, String uid) {
        JSONObject o = d.find("group_orders", "order_id", id);
        if (o == null) {
            return null;
        }
        if (!o.getString("u_id").equals(uid)) {
            return page("团购订单", "<p>请登录后查看订单。</p>"
                    + "<button id=\"login\" onclick=\"android.openLogin()\">登录</button>");
        }
        JSONObject g = d.find("goods", "goods_id", o.getString("goods_id"));
        boolean paid = o.getString("order_state").equals("1");
        return page("团购订单", "<h3>" + g.getString("goods_name") + "</h3>"
                + "<p>单价：￥" + o.getString("price") + "　数量：" + o.getString("num") + "</p>"
                + "<p>合计：￥" + o.getString("all_price") + "　状态：" + (paid ? "已付款" : "待付款") + "</p>"
                + "<button id=\"goods\" onclick=\"android.openGoods('" + g.getString("goods_name") + "','" + base
                + "page/goods/" + g.getString("goods_id") + "','" + base + g.getString("goods_img").substring(1)
                + "')\">查看商品</button>"
                + (paid ? "" : "<button id=\"pay\" onclick=\"android.openSubmitOrder('" + o.getString("all_price")
                + "','" + g.getString("goods_id") + "','" + o.getString("is_group") + "')\">去付款</button>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }
}
