// Stand-in for the shop server's database: the seed (shop-seed.json) held in memory, with the
// look-ups, paging and row shapes that the request keys (BrowseKeys, UserKeys) share.
package com.obveria.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ShopData {

    /** 拒绝: 服务器以 code 400 和这条中文消息回答 */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    final JSONObject data;
    /** 上传的图片, 以文件名保存 */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** 发给各手机号的验证码 */
    final Map<String, String> codes = new HashMap<String, String>();
    /** 本次回答的消息 */
    String message;

    ShopData(String seed) {
        data = JSON.parseObject(seed);
    }

    JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    List<JSONObject> rows(String name) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (int i = 0; i < list(name).size(); i++) {
            l.add(list(name).getJSONObject(i));
        }
        return l;
    }

    JSONObject find(String name, String field, String value) {
        for (JSONObject o : rows(name)) {
            if (o.getString(field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** 找不到时拒绝: what+"不存在" */
    JSONObject need(String name, String field, String value, String what) {
        JSONObject o = find(name, field, value);
        if (o == null) {
            throw no(what + "不存在");
        }
        return o;
    }

    JSONObject user(Map<String, String> f) {
        JSONObject u = find("users", "u_id", f(f, "u_id"));
        if (u == null) {
            throw no("用户不存在，请先登录");
        }
        return u;
    }

    /** 用户 u 的记录, 新的在前 */
    List<JSONObject> mine(String name, JSONObject u) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : rows(name)) {
            if (o.getString("u_id").equals(u.getString("u_id"))) {
                l.add(0, o);
            }
        }
        return l;
    }

    String nextId(String name, String field) {
        int max = 0;
        for (JSONObject o : rows(name)) {
            max = Math.max(max, o.getIntValue(field));
        }
        return String.valueOf(max + 1);
    }

    /** 只留城市 city_id 的店铺的商品 */
    boolean inCity(JSONObject goods, String city) {
        return all(city) || find("shops", "shop_id", goods.getString("shop_id")).getString("city_id").equals(city);
    }

    static Refusal no(String message) {
        return new Refusal(message);
    }

    static String f(Map<String, String> f, String name) {
        return f.get(name) == null ? "" : f.get(name).trim();
    }

    static String must(Map<String, String> f, String name, String label) {
        if (f(f, name).length() == 0) {
            throw no(label + "不能为空");
        }
        return f(f, name);
    }

    /** 未选择/全部: 空, "0" 或 "-1" */
    static boolean all(String v) {
        return v.length() == 0 || v.equals("0") || v.equals("-1");
    }

    static String phone(Map<String, String> f, String name) {
        if (!f(f, name).matches("1[0-9]{10}")) {
            throw no("请输入正确的手机号");
        }
        return f(f, name);
    }

    static int count(Map<String, String> f, String name) {
        if (!f(f, name).matches("[1-9][0-9]{0,3}")) {
            throw no("数量错误");
        }
        return Integer.parseInt(f(f, name));
    }

    /** 每页10条, 第1页起, 超出末尾为空数组 */
    static JSONArray page(Map<String, String> f, List<JSONObject> rows) {
        String p = f(f, "page").length() == 0 ? "1" : f(f, "page");
        if (!p.matches("[1-9][0-9]{0,5}")) {
            throw no("页码错误");
        }
        int page = Integer.parseInt(p);
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * 10; i < rows.size() && i < page * 10; i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static BigDecimal num(String v, String label) {
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw no(label + "格式错误");
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 浅拷贝, 改它不改数据 */
    static JSONObject copy(JSONObject o) {
        return new JSONObject(new HashMap<String, Object>(o));
    }

    /** row("a", 1, "b", 2) = {"a":1,"b":2} */
    static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** tree 中 id 的结点及其所有下级的 id; 没有此结点时为 null */
    static Set<String> subtree(JSONArray tree, String field, String id) {
        for (int i = 0; tree != null && i < tree.size(); i++) {
            JSONArray son = tree.getJSONObject(i).getJSONArray("son");
            if (tree.getJSONObject(i).getString(field).equals(id)) {
                Set<String> s = new HashSet<String>(Collections.singleton(id));
                for (int j = 0; son != null && j < son.size(); j++) {
                    s.addAll(subtree(son, field, son.getJSONObject(j).getString(field)));
                }
                return s;
            }
            Set<String> s = subtree(son, field, id);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** 分类过滤: 全部时为 null, 未知分类拒绝 */
    static Set<String> filter(JSONArray tree, String field, String id, String what) {
        Set<String> s = all(id) ? null : subtree(tree, field, id);
        if (s == null && !all(id)) {
            throw no(what + "不存在");
        }
        return s;
    }

    /** 商品分类的级别 1..3; 没有时为 0 */
    static int level(JSONArray tree, String id) {
        for (int i = 0; tree != null && i < tree.size(); i++) {
            int l = level(tree.getJSONObject(i).getJSONArray("son"), id);
            if (tree.getJSONObject(i).getString("cate_id").equals(id) || l > 0) {
                return l + 1;
            }
        }
        return 0;
    }

    /** 价格: 会员(vip 为 "1")九折 */
    static BigDecimal price(JSONObject g, String vip) {
        BigDecimal p = g.getBigDecimal("price");
        return "1".equals(vip) ? p.multiply(new BigDecimal("0.9")).setScale(2, RoundingMode.HALF_UP) : p;
    }

    /** 商品行(GoodsEntity / GroupListEntity) */
    static JSONObject goodsRow(JSONObject g, String vip) {
        JSONObject r = copy(g);
        r.put("price", money(price(g, vip)));
        r.put("message_url", "/page/goods/" + g.getString("goods_id"));
        return r;
    }

    /** 排序: 0 默认, time 最新, address 销量最高, h_price 价格升序, d_price 价格降序 */
    static List<JSONObject> sort(List<JSONObject> l, String order) {
        final String o = order;
        if (!o.matches("|0|time|address|h_price|d_price")) {
            throw no("排序方式错误");
        }
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int id = a.getIntValue("goods_id") - b.getIntValue("goods_id");
                return o.equals("time") ? -id : o.equals("address") ? b.getIntValue("sale") - a.getIntValue("sale")
                        : o.equals("h_price") ? a.getBigDecimal("price").compareTo(b.getBigDecimal("price"))
                        : o.equals("d_price") ? b.getBigDecimal("price").compareTo(a.getBigDecimal("price")) : id;
            }
        });
        return l;
    }

    /** 店铺行(ShopItemEntity): long_me 为距离, 如 "850m", "1.2km"; 没有位置时为空 */
    static JSONObject shopRow(JSONObject s, Double meters) {
        JSONObject r = copy(s);
        r.put("long_me", meters == null ? "" : meters < 1000 ? Math.round(meters) + "m"
                : new BigDecimal(meters / 1000).setScale(1, RoundingMode.HALF_UP) + "km");
        return r;
    }

    /** 两点间距离(米) */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
