/*
 * Robolectric tests for the browsing screens: the search box with its hot words and history, the
 * goods lists, the two-level classify screen, the web screens, the order list and a set of plain
 * screens, all fed by the test server. The helpers at the top read a screen's head title, unwrap
 * pull-to-refresh lists, render every adapter row and build Intents from key/value pairs. Most
 * tests start a screen, wait for its asynchronous load, and then check both the request fields the
 * server recorded and what the screen drew.
 */
package com.obveria.yitaob2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.yitaob2b.activity.*;
import com.obveria.yitaob2b.fragment.ClassifyActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BrowseTest extends ShopTestCase {

    /**
     * Every screen tested here has its head bar under R.id.window_head_name, so one lookup serves
     * them all.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.window_head_name)).getText().toString();
    }

    /**
     * The id points at the pull-to-refresh wrapper; counts, selection and item clicks must go to
     * the inner ListView it returns.
     */
    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The first text of every row the list's adapter draws. */
    private static List<String> rows(AbsListView l) {
        // Each position is built with getView(i, null, l), so rows scrolled out of view are
        // included, unlike getChildAt; a row with no text would make get(0) throw.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            out.add(texts(l.getAdapter().getView(i, null, l)).get(0));
        }
        return out;
    }

    /**
     * kv is read as key, value pairs, so ("key", "苹果") adds one extra; an odd count throws at kv[k
     * + 1].
     */
    private Intent extras(Class<?> type, String... kv) {
        Intent i = new Intent(app, type);
        for (int k = 0; k < kv.length; k += 2) {
            i.putExtra(kv[k], kv[k + 1]);
        }
        return i;
    }

    /**
     * Each call starts a new search screen, so any history seen by a later call has outlived the
     * screen that typed it.
     */
    private IndexSearchShopActivity search(String text) {
        IndexSearchShopActivity a = start(IndexSearchShopActivity.class);
        ((EditText) a.findViewById(R.id.search_shop_search_edittext)).setText(text);
        a.findViewById(R.id.search_btn).performClick();
        return a;
    }

    /**
     * Gives the URL Robolectric's shadow last recorded for the web view, or null when nothing was
     * loaded.
     */
    private String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_webview)).getLastLoadedUrl();
    }

    @Test
    public void hotWordsFillTheGridAndATapSearchesIt() {
        IndexSearchShopActivity a = start(IndexSearchShopActivity.class);
        final AbsListView grid = (AbsListView) a.findViewById(R.id.hot_search_gridView);
        // The hot words arrive asynchronously, so the grid is empty until this wait passes.
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("苹果", "大米", "橙", "白酒", "花生油", "矿泉水"), rows(grid));
        // Position 2 is the third hot word, "橙", which must come back as the "key" extra.
        grid.performItemClick(null, 2, 2);
        Intent i = started(a);
        assertEquals(SearchListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("橙", i.getStringExtra("key"));
    }

    @Test
    public void emptyBoxOnlyToasts() {
        IndexSearchShopActivity a = search("");
        assertEquals("请输入搜索内容", toast());
        assertNull(started(a));
        assertEquals(View.GONE, a.findViewById(R.id.search_hostory_layout).getVisibility());
    }

    @Test
    public void searchKeepsTheLastFiveWordsWithoutRepeats() {
        // Seven searches with "a" repeated: the second "a" adds no entry and does not move the
        // first, so the history is a,b,c,d,e,f, and keeping five drops the oldest "a", leaving
        // b,c,d,e,f oldest first.
        for (String w : new String[]{"a", "b", "c", "a", "d", "e", "f"}) {
            Intent i = started(search(w));
            assertEquals(SearchListActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(w, i.getStringExtra("key"));
        }
        IndexSearchShopActivity a = start(IndexSearchShopActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_hostory_layout).getVisibility());
        assertEquals(Arrays.asList("b", "c", "d", "e", "f"),
                rows((ListView) a.findViewById(R.id.search_hostory_listview)));
    }

    @Test
    public void historyTapFillsTheBoxAndClearEmptiesIt() {
        search("苹果");
        search("大米");
        IndexSearchShopActivity a = start(IndexSearchShopActivity.class);
        ListView history = (ListView) a.findViewById(R.id.search_hostory_listview);
        // History rows are oldest first, so child 1 is "大米", the second word searched.
        history.getChildAt(1).performClick();
        assertEquals("大米", ((EditText) a.findViewById(R.id.search_shop_search_edittext)).getText().toString());
        // Clearing hides the history, and the fresh start below shows it is still gone, so the
        // stored words are removed and not only the view.
        a.findViewById(R.id.search_shop_clear_textview).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.search_hostory_layout).getVisibility());
        a = start(IndexSearchShopActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.search_hostory_layout).getVisibility());
    }

    @Test
    public void eachGoodsListSendsItsExtrasAndShowsItsTitleAndRows() {
        login("13800000001");
        // Each case holds the screen class, the request key, the extras to start it with, the
        // expected title, the field pairs the request must carry, the row count and the first
        // row's name.
        Object[][] cases = {
                {SearchListActivity.class, "product_serch", new String[]{"key", "苹果"}, "苹果",
                        new String[]{"like_message", "苹果"}, 2, "阿克苏冰糖心苹果"},
                {ProductListActivity.class, "product_list_list", new String[]{"cate_id", "110", "cate_type", "2",
                        "cate_title", "新鲜水果"}, "新鲜水果", new String[]{"cate_id", "110", "type", "2"}, 10, "红富士苹果"},
                {SpecialListActivity.class, "product_list", new String[]{"special_id", "4", "special_name", "酒水专场"},
                        "酒水专场", new String[]{"special_id", "4"}, 4, "浓香型白酒"},
                {SpikeListActivity.class, "spike_list", new String[]{"cate_title", "秒杀"}, "秒杀", new String[0], 6, "红富士苹果"},
                {RankListActivity.class, "charts_product", new String[]{"cate_title", "排行榜"}, "排行榜", new String[0], 10,
                        "五常稻花香大米"}};
        for (Object[] c : cases) {
            final String key = (String) c[1];
            Activity a = start((Class<? extends Activity>) c[0], extras((Class<?>) c[0], (String[]) c[2]));
            final ListView l = list(a, R.id.goods_list_refresh_listview);
            // The request record and the adapter fill at different moments, so the wait needs both
            // before the fields and rows are read.
            waitFor(() -> server.lastFields(key) != null && l.getAdapter().getCount() > 0);
            Map<String, String> f = server.lastFields(key);
            String[] sent = (String[]) c[4];
            // Spike and rank pass empty arrays, so for them only vip and city_id below are
            // checked.
            for (int k = 0; k < sent.length; k += 2) {
                assertEquals(sent[k + 1], f.get(sent[k]));
            }
            assertEquals("1", f.get("vip"));
            assertEquals("1", f.get("city_id"));
            assertEquals(c[3], title(a));
            List<String> names = rows(l);
            assertEquals(c[5], names.size());
            assertEquals(c[6], names.get(0));
        }
    }

    @Test
    public void goodsListPagesToTheEndAndARowOpensItsDetails() {
        RankListActivity a = start(RankListActivity.class, extras(RankListActivity.class, "cate_title", "排行榜"));
        final ListView l = list(a, R.id.goods_list_refresh_listview);
        // Selecting the last row asks for the next page: 10 rows become 15, then selecting row 14
        // sends page 3, and the count staying 15 after settling shows page 3 adds nothing.
        waitFor(() -> l.getCount() == 10);
        l.setSelection(9);
        waitFor(() -> l.getCount() == 15);
        l.setSelection(14);
        waitFor(() -> "3".equals(server.lastFields("charts_product").get("page")));
        settle();
        assertEquals(15, l.getCount());
        assertEquals("泰国山竹", rows(l).get(14));
        // Row 0 is the first goods row; both title and name carry its name, and img and
        // message_url are built on the server's base URL.
        l.performItemClick(null, 0, 0);
        Intent i = started(a);
        assertEquals(GoodsDetailsWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("五常稻花香大米", i.getStringExtra("title"));
        assertEquals("五常稻花香大米", i.getStringExtra("name"));
        assertEquals(server.baseUrl() + "img/goods16.png", i.getStringExtra("img"));
        assertEquals(server.baseUrl() + "page/goods/16", i.getStringExtra("message_url"));
        // Reusing the started Intent runs the details screen as the tap would, and its web view
        // must load message_url.
        GoodsDetailsWebActivity d = start(GoodsDetailsWebActivity.class, i);
        assertEquals("五常稻花香大米", title(d));
        assertEquals(server.baseUrl() + "page/goods/16", loaded(d));
    }

    @Test
    public void classifyShowsTheFirstLevelAndTheChosenOnesSecondLevel() {
        ClassifyActivity a = start(ClassifyActivity.class);
        final ListView left = (ListView) a.findViewById(R.id.classify_left_listview);
        final ListView right = (ListView) a.findViewById(R.id.classify_right_listview);
        // The second level comes from the network, so the right list has no children until it is
        // answered.
        waitFor(() -> right.getChildCount() > 0);
        assertEquals(Arrays.asList("食品生鲜", "粮油副食", "酒水饮料"), texts(left));
        // The first request asks for the first top-level item, cat_id 100; tapping row 2 later
        // sends 300.
        assertEquals("100", server.lastFields("class_one_cate").get("cat_id"));
        assertEquals(Arrays.asList("新鲜水果", "苹果梨", "柑橘橙柚", "热带水果", "新鲜蔬菜", "叶菜", "根茎菜"), texts(right));
        assertMarked(left, 0);
        left.getChildAt(2).performClick();
        // Waiting for "白酒" as well as the field keeps the old second level from being read while
        // the new reply is still on its way.
        waitFor(() -> "300".equals(server.lastFields("class_one_cate").get("cat_id")) && texts(right).contains("白酒"));
        assertEquals(Arrays.asList("白酒", "浓香型", "酱香型", "饮料", "果汁", "矿泉水"), texts(right));
        assertMarked(left, 2);
    }

    /** Follows the started Intent to the goods list of that category and gives the goods it shows. */
    private List<String> categoryGoods(Activity a, String id, String name, String type) {
        Intent i = started(a);
        // The three extras are compared as one list so a failure shows all of them; a second-level
        // name sends cate_type "2" and a grid cell sends "3".
        assertEquals(Arrays.asList(id, name, type), Arrays.asList(i.getStringExtra("cate_id"),
                i.getStringExtra("cate_title"), i.getStringExtra("cate_type")));
        ProductListActivity p = start(ProductListActivity.class, i);
        final ListView l = list(p, R.id.goods_list_refresh_listview);
        waitFor(() -> l.getAdapter().getCount() > 0);
        assertEquals(name, title(p));
        return rows(l);
    }

    @Test
    public void classifyRowAndCellOpenTheirCategorysGoods() {
        ClassifyActivity a = start(ClassifyActivity.class);
        final ListView left = (ListView) a.findViewById(R.id.classify_left_listview);
        final ListView right = (ListView) a.findViewById(R.id.classify_right_listview);
        waitFor(() -> right.getChildCount() > 0);
        left.getChildAt(1).performClick();
        waitFor(() -> texts(right).contains("米面杂粮"));
        // Touching the name in the first right row opens the second-level category 210, and a cell
        // in that row's grid opens the narrower 211, whose goods are a subset.
        touch(a, right.getChildAt(0).findViewById(R.id.two_class_name));
        assertEquals(Arrays.asList("五常稻花香大米", "响水大米", "雪花小麦粉"), categoryGoods(a, "210", "米面杂粮", "2"));
        GridView cells = (GridView) right.getChildAt(0).findViewById(R.id.gridView1);
        touch(a, cells.getChildAt(0));
        assertEquals(Arrays.asList("五常稻花香大米", "响水大米"), categoryGoods(a, "211", "大米", "3"));
    }

    /**
     * Passes only if the chosen row alone shows its class_view marker and every other visible row
     * has it GONE.
     */
    private static void assertMarked(ListView left, int row) {
        for (int i = 0; i < left.getChildCount(); i++) {
            assertEquals(i == row ? View.VISIBLE : View.GONE,
                    left.getChildAt(i).findViewById(R.id.class_view).getVisibility());
        }
    }

    @Test
    public void webScreenLoadsAnAddressOrAKeysAddress() {
        // A "URL" extra is loaded as given, a "WEB_URL" key is turned into page/<key> only after
        // an asynchronous lookup, and an unknown key toasts and loads nothing.
        Activity a = start(WebViewActivity.class, extras(WebViewActivity.class, "WEB_TITLE", "详情", "URL",
                server.baseUrl() + "page/goods/1"));
        assertEquals("详情", title(a));
        assertEquals(server.baseUrl() + "page/goods/1", loaded(a));
        final Activity b = start(WebViewActivity.class, extras(WebViewActivity.class, "WEB_TITLE", "关于易淘",
                "WEB_URL", "yz_about"));
        waitFor(() -> loaded(b) != null);
        assertEquals(server.baseUrl() + "page/yz_about", loaded(b));
        assertEquals("关于易淘", title(b));
        final Activity c = start(WebViewActivity.class, extras(WebViewActivity.class, "WEB_URL", "no_page"));
        waitFor(() -> toast() != null);
        assertEquals("没有找到请求地址：no_page", toast());
        assertNull(loaded(c));
    }

    @Test
    public void myOrdersListTheStoredUsersOrdersOfTheStatusPagedToTheEnd() {
        login("13800000001");
        // Status "1" must reach the server as type, and u_id is the id of the user logged in
        // above.
        MyOrderActivity a = start(MyOrderActivity.class, extras(MyOrderActivity.class, "status", "1"));
        final ListView l = list(a, R.id.goods_list_refresh_listview);
        // No scroll is done here, yet the test waits for a page 2 request; settle then lets that
        // reply apply before the three rows are read, newest order number first.
        waitFor(() -> server.lastFields("my_order") != null && "2".equals(server.lastFields("my_order").get("page")));
        settle();
        assertEquals("我的订单", title(a));
        Map<String, String> f = server.lastFields("my_order");
        assertEquals("1", f.get("u_id"));
        assertEquals("1", f.get("type"));
        assertEquals(Arrays.asList("订单号：20150901003  合计：￥10.80", "订单号：20150901002  合计：￥9.00",
                "订单号：20150901001  合计：￥23.00"), rows(l));
    }

    @Test
    public void eachPlainScreenOpensWithItsTitleAndBackClosesIt() {
        // Each entry pairs a screen with the title it must show; tapping the head's left image
        // must finish it.
        Object[][] screens = {{CaptureActivity.class, "扫一扫"}, {ChargWebViewActivity.class, "我的钱包"},
                {OneGoodsActivity.class, "一元购"},
                {YyWebViewactivity.class, "摇一摇"}, {AllDistributionViewactivity.class, "全民分销"}};
        for (Object[] s : screens) {
            Activity a = start((Class<? extends Activity>) s[0]);
            assertEquals(s[1], title(a));
            a.findViewById(R.id.window_head_left_image).performClick();
            // The message names the screen, so a failure inside the loop says which one stayed
            // open.
            assertTrue(s[1] + " not closed", a.isFinishing());
        }
    }
}
