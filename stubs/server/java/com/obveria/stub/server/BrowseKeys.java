// Stand-in for the shop server's browsing requests (home, lists, categories, shops, search,
// version): each answer is worked out from the data, filtered by the fields sent and paged by 10.
package com.obveria.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.obveria.stub.server.ShopData.*;

class BrowseKeys {

    static final String[] KEYS = {"index_data", "data_index", "re_shop", "product_list", "product_serch",
            "shop_cate", "shop_goods", "group_list", "cate_list", "spike_list", "charts_product", "area_list",
            "shop_list", "product_list_list", "class_zero_cate", "class_one_cate", "spe_list", "hot_search", "sweep",
            "check_version", "new_shop_cate_list", "city_list"};

    private final ShopData d;

    BrowseKeys(ShopData d) {
        this.d = d;
    }

    /** 本类不答的键为 null */
    Object answer(String key, Map<String, String> f) {
        JSONArray cates = d.list("cates");
        switch (key) {
            case "index_data":
                return row("slide_list", d.list("slides"), "cate", d.list("home_cates"), "special", d.list("specials"));
            case "data_index":
                return row("goods_num", String.valueOf(goods(f, "group", null).size()),
                        "group_img", d.data.getString("group_img"));
            case "re_shop":
                return goodsPage(f, goods(f, null, null), "address");
            case "product_list":
                d.need("specials", "special_id", f(f, "special_id"), "专题");
                return goodsPage(f, goods(f, "special_id", f(f, "special_id")), "0");
            case "product_serch":
                return goodsPage(f, like(goods(f, null, null), "goods_name", must(f, "like_message", "搜索内容")), "address");
            case "shop_cate":
                Map<String, JSONObject> used = new LinkedHashMap<String, JSONObject>();
                for (JSONObject g : goods(f, "shop_id", shop(f))) {
                    used.put(g.getString("cate_id"), row("cate_id", g.getString("cate_id"), "cate_name",
                            names(cates, "cate_id", "cate_name").get(g.getString("cate_id"))));
                }
                return new JSONArray(new ArrayList<Object>(used.values()));
            case "shop_goods":
                return goodsPage(f, inCate(f, goods(f, "shop_id", shop(f))), f(f, "order"));
            case "group_list":
                return goodsPage(f, inCate(f, goods(f, "group", null)), f(f, "order"));
            case "spike_list":
                return goodsPage(f, goods(f, "spike", null), "0");
            case "charts_product":
                return goodsPage(f, goods(f, "rank", null), "address");
            case "product_list_list":
                // cate_id 须为 type 级(1..3)分类; like 名称, like_spe 规格, d_price..h_price 价格区间
                if (!all(f(f, "cate_id")) && !f(f, "type").matches("|" + level(cates, f(f, "cate_id")))) {
                    throw no("分类不存在");
                }
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject g : like(like(inCate(f, goods(f, null, null)), "goods_name", f(f, "like")),
                        "goods_spec", f(f, "like_spe"))) {
                    if ((all(f(f, "d_price")) || price(g, f(f, "vip")).compareTo(num(f(f, "d_price"), "价格")) >= 0)
                            && (all(f(f, "h_price")) || price(g, f(f, "vip")).compareTo(num(f(f, "h_price"), "价格")) <= 0)) {
                        l.add(g);
                    }
                }
                return goodsPage(f, l, f(f, "order"));
            case "cate_list":
                JSONArray two = new JSONArray();
                for (int i = 0; i < cates.size(); i++) {
                    two.addAll(cates.getJSONObject(i).getJSONArray("son"));
                }
                return two;
            case "class_zero_cate":
                return classCates(cates, false);
            case "class_one_cate":
                for (int i = 0; i < cates.size(); i++) {
                    if (cates.getJSONObject(i).getString("cate_id").equals(f(f, "cat_id"))) {
                        return page(f, classCates(cates.getJSONObject(i).getJSONArray("son"), true));
                    }
                }
                throw no("分类不存在");
            case "spe_list":
                Set<String> in = filter(cates, "cate_id", f(f, "cat_id"), "分类");
                Map<String, JSONObject> spe = new LinkedHashMap<String, JSONObject>();
                for (JSONObject g : d.rows("goods")) {
                    if (in == null || in.contains(g.getString("cate_id"))) {
                        spe.put(g.getString("goods_spec"), row("spe_name", g.getString("goods_spec")));
                    }
                }
                return new JSONArray(new ArrayList<Object>(spe.values()));
            case "shop_list":
                return shopList(f);
            case "area_list":
                return d.list("areas");
            case "new_shop_cate_list":
                return d.list("shop_cates");
            case "hot_search":
                return d.list("hot");
            case "city_list":
                return d.list("cities");
            case "sweep":
                // 扫到的码为商品 id
                JSONObject g = d.need("goods", "goods_id", f(f, "sweep_id"), "商品");
                return goodsPage(f, d.inCity(g, f(f, "city_id")) ? Collections.singletonList(g)
                        : new ArrayList<JSONObject>(), "0");
            case "check_version":
                return row("version", d.data.getIntValue("version"));
            default:
                return null;
        }
    }

    private String shop(Map<String, String> f) {
        return d.need("shops", "shop_id", f(f, "shop_id"), "店铺").getString("shop_id");
    }

    /** 城市内的商品; flag 为 group/spike/rank 时只留其成员, 给了 value 时只留 flag 字段等于 value 的 */
    private List<JSONObject> goods(Map<String, String> f, String flag, String value) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject g : d.rows("goods")) {
            if ((flag == null || (value == null ? g.getIntValue(flag) == 1 : g.getString(flag).equals(value)))
                    && d.inCity(g, f(f, "city_id"))) {
                l.add(g);
            }
        }
        return l;
    }

    private List<JSONObject> inCate(Map<String, String> f, List<JSONObject> goods) {
        Set<String> in = filter(d.list("cates"), "cate_id", f(f, "cate_id"), "分类");
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject g : goods) {
            if (in == null || in.contains(g.getString("cate_id"))) {
                l.add(g);
            }
        }
        return l;
    }

    private static List<JSONObject> like(List<JSONObject> goods, String field, String text) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject g : goods) {
            if (g.getString(field).toLowerCase().contains(text.toLowerCase())) {
                l.add(g);
            }
        }
        return l;
    }

    private static JSONArray goodsPage(Map<String, String> f, List<JSONObject> goods, String order) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject g : goods) {
            l.add(goodsRow(g, f(f, "vip")));
        }
        return page(f, sort(l, order));
    }

    /** 附近店铺: 按到 lat/lng 的距离(没有位置时按 id), 区域 district_id, 店铺分类 cate_id, 城市 city_id */
    private JSONArray shopList(Map<String, String> f) {
        Set<String> areas = filter(d.list("areas"), "district_id", f(f, "district_id"), "区域");
        Set<String> kinds = filter(d.list("shop_cates"), "shop_cate_id", f(f, "cate_id"), "店铺分类");
        boolean here = f(f, "lat").matches("-?[0-9.]+") && f(f, "lng").matches("-?[0-9.]+");
        final Map<JSONObject, Double> far = new HashMap<JSONObject, Double>();
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject s : d.rows("shops")) {
            if ((areas == null || areas.contains(s.getString("district_id")))
                    && (kinds == null || kinds.contains(s.getString("shop_cate_id")))
                    && (all(f(f, "city_id")) || s.getString("city_id").equals(f(f, "city_id")))) {
                far.put(s, here ? distance(num(f(f, "lat"), "纬度").doubleValue(), num(f(f, "lng"), "经度").doubleValue(),
                        s.getDoubleValue("shop_lat"), s.getDoubleValue("shop_lng")) : s.getDoubleValue("shop_id"));
                l.add(s);
            }
        }
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(far.get(a), far.get(b));
            }
        });
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject s : l) {
            rows.add(shopRow(s, here ? far.get(s) : null));
        }
        return page(f, rows);
    }

    private static Map<String, String> names(JSONArray tree, String id, String name) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; tree != null && i < tree.size(); i++) {
            m.put(tree.getJSONObject(i).getString(id), tree.getJSONObject(i).getString(name));
            m.putAll(names(tree.getJSONObject(i).getJSONArray("son"), id, name));
        }
        return m;
    }

    /** 分类页的分类(ClassOneCate / ClassTwoCate): cat_id, cat_name, cat_img; 二级带三级的 son */
    private static List<JSONObject> classCates(JSONArray cates, boolean withSon) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (int i = 0; i < cates.size(); i++) {
            JSONObject c = cates.getJSONObject(i);
            JSONObject r = row("cat_id", c.getString("cate_id"), "cat_name", c.getString("cate_name"),
                    "cat_img", "/img/cate" + c.getString("cate_id") + ".png");
            if (withSon) {
                r.put("son", classCates(c.getJSONArray("son"), false));
            }
            l.add(r);
        }
        return l;
    }
}
