/*
 * Robolectric tests for group buying: the group list with its filter menus and paging, the newer
 * group list, the order form with its time picker and address choice, the detail page's script
 * interface, paying a group order from the balance, and the user's group orders. State is shared
 * through the application's static UserPF, which tests fill before a screen opens and read after
 * it closes, and through the test server's recorded request fields. The small helpers unwrap
 * lists, render or tap rows by position, scroll a list to its end and check which screen an Intent
 * targets.
 */
package com.obveria.yitaob2b;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Paint;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.obveria.yitaob2b.activity.*;
import com.obveria.yitaob2b.adapter.GroupGridAdapter;
import com.obveria.yitaob2b.app.UserPF;
import com.obveria.yitaob2b.entity.GroupListEntity;
import com.pullrefresh.ui.PullToRefreshListView;

import java.lang.reflect.Method;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GroupBuyTest extends ShopTestCase {
    /**
     * UserPF is a static on ShopApplication, so values written here are what every screen reads,
     * and they remain until something overwrites them.
     */
    private static UserPF pf() {
        return com.obveria.yitaob2b.app.ShopApplication.UserPF;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Works for both the pull-to-refresh wrapper and a plain grid or list, so one helper serves
     * every id below.
     */
    private static AdapterView<?> list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
    }

    /**
     * Builds the row with no recycled view, so it works for positions not on screen.
     */
    private static View row(AdapterView<?> v, int i) {
        return v.getAdapter().getView(i, null, v);
    }

    /**
     * Passes the position as the id too, as the listeners only get null for the view.
     */
    private static void tap(AdapterView<?> v, int i) {
        v.performItemClick(null, i, i);
    }

    /**
     * Selects the last item, then scrolls down by the list's height while it can still scroll, at
     * most 30 times, so the loop ends even if loading keeps adding rows; the cast fails for a
     * grid.
     */
    private static void toEnd(AdapterView<?> v) {
        ((ListView) v).setSelection(v.getCount() - 1);
        for (int i = 0; i < 30 && v.canScrollVertically(1); i++) {
            ((ListView) v).scrollListBy(v.getHeight());
        }
    }

    /**
     * Null when no request with that key is recorded yet, so wait conditions can call it before
     * the first request.
     */
    private String field(String key, String name) {
        Map<String, String> f = server.lastFields(key);
        return f == null ? null : f.get(name);
    }

    private Intent opened(Activity a, Class<?> c) {
        Intent i = started(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Takes the same key, value pairs as open's callers pass, and an odd count throws at kv[k +
     * 1].
     */
    private <T extends Activity> T open(Class<T> c, String... kv) {
        Intent i = new Intent(app, c);
        for (int k = 0; k < kv.length; k += 2) {
            i.putExtra(kv[k], kv[k + 1]);
        }
        return start(c, i);
    }

    /**
     * The activity is driven step by step so the title can be read right after create, when it is
     * still "反式团购"; after resume it shows the cate_title extra, and the wait for 10 grid children
     * marks the first page.
     */
    private GroupListActivity groupList() {
        ActivityController<GroupListActivity> c = Robolectric.buildActivity(GroupListActivity.class,
                new Intent(app, GroupListActivity.class).putExtra("cate_title", "今日团购")).create();
        assertEquals("反式团购", text(c.get(), R.id.window_head_name));
        GroupListActivity a = c.start().postCreate(null).resume().visible().get();
        waitFor(() -> list(a, R.id.product_grid).getChildCount() == 10);
        return a;
    }

    @Test
    public void groupListTitleGridAndTap() {
        GroupListActivity a = groupList();
        assertEquals("今日团购", text(a, R.id.window_head_name));
        AdapterView<?> grid = list(a, R.id.product_grid);
        View r = grid.getChildAt(0);
        assertEquals(asList("红富士苹果", "￥12.80", "16.00", "已售：320件"), texts(r));
        // The cost price must be drawn struck through.
        assertTrue((((TextView) r.findViewById(R.id.cost_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        tap(grid, 2);
        Intent i = opened(a, GoodsDetailsWebActivity.class);
        assertEquals("赣南脐橙", i.getStringExtra("title"));
        assertEquals(server.baseUrl() + "page/goods/3", i.getStringExtra("message_url"));
        // name cut at 20, no sales shown as 0
        GroupListEntity e = new GroupListEntity();
        e.setGoods_name("abcdefghijklmnopqrstu");
        List<String> t = texts(new GroupGridAdapter(app, asList(e)).getView(0, null, grid));
        assertEquals(asList("abcdefghijklmnopqrst...", "已售：0件"), asList(t.get(0), t.get(2)));
    }

    /**
     * The tab's child 0 holds the menu buttons and child 1 one container per menu, whose children
     * are the menu's levels as AdapterViews.
     */
    private static AdapterView<?> menu(ViewGroup tab, int menu, int level) {
        return (AdapterView<?>) ((ViewGroup) ((ViewGroup) tab.getChildAt(1)).getChildAt(menu)).getChildAt(level);
    }

    /**
     * Opens the menu by its button, then taps one position per level in order, so path 1, 1 is
     * level 0 row 1 then level 1 row 1.
     */
    private static void pick(ViewGroup tab, int menu, int... path) {
        ((ViewGroup) tab.getChildAt(0)).getChildAt(menu).performClick();
        for (int i = 0; i < path.length; i++) {
            tap(menu(tab, menu, i), path[i]);
        }
    }

    @Test
    public void groupListMenusReload() {
        GroupListActivity a = groupList();
        ViewGroup tab = (ViewGroup) a.findViewById(R.id.group_head_tab);
        // The category menu fills from the network; its first level has 7 entries, "全部" first.
        waitFor(() -> menu(tab, 0, 0).getCount() == 7);
        assertEquals("全部", menu(tab, 0, 0).getAdapter().getItem(0));
        pick(tab, 0, 1, 1);
        waitFor(() -> "112".equals(field("group_list", "cate_id")));
        // Choosing a sort sends order=time while keeping cate_id 112, and the grid drops to the
        // four goods of that category.
        pick(tab, 1, 1); // 最新发布
        waitFor(() -> "time".equals(field("group_list", "order")) && list(a, R.id.product_grid).getCount() == 4
                && texts(row(list(a, R.id.product_grid), 0)).get(0).equals("四川耙耙柑"));
        pick(tab, 1, 3);
        waitFor(() -> "d_price".equals(field("group_list", "order")));
        // A new sort must still carry the chosen category and start again at page 1.
        assertEquals(asList("112", "1"), asList(field("group_list", "cate_id"), field("group_list", "page")));
        AdapterView<?> grid = list(a, R.id.product_grid);
        waitFor(() -> grid.getCount() == 4 && texts(row(grid, 3)).get(0).equals("丑橘"));
        assertEquals("赣南脐橙", texts(row(grid, 0)).get(0));
    }

    @Test
    public void groupListPagesToEmpty() {
        GroupListActivity a = groupList();
        // The grid sits inside this outer refresh list, so scrolling and paging go through the
        // outer list while rows are counted in the grid.
        AdapterView<?> lv = list(a, R.id.group_list_refresh_listview);
        settle();
        assertEquals("1", field("group_list", "page"));
        toEnd(lv);
        // Page 2 adds 2 goods to the first 10; page 3 is asked for but adds none, and the toEnd
        // after it sends nothing, so page stays "3".
        waitFor(() -> list(a, R.id.product_grid).getChildCount() == 12);
        toEnd(lv);
        waitFor(() -> "3".equals(field("group_list", "page")));
        toEnd(lv);
        settle();
        assertEquals("3", field("group_list", "page"));
        assertEquals(12, list(a, R.id.product_grid).getCount());
        ViewGroup tab = (ViewGroup) a.findViewById(R.id.group_head_tab);
        waitFor(() -> menu(tab, 0, 0).getCount() == 7);
        // Picking a category again resets to page 1 with 10 goods, and paging works again after
        // reaching the end.
        pick(tab, 0, 0); // 全部: page 1 again, and paging again
        waitFor(() -> "1".equals(field("group_list", "page")) && list(a, R.id.product_grid).getCount() == 10);
        toEnd(lv);
        waitFor(() -> "2".equals(field("group_list", "page")));
    }

    @Test
    public void newGroupListPagesAndOpens() {
        NewGroupListActivity a = start(NewGroupListActivity.class);
        AdapterView<?> lv = list(a, R.id.new_group_list_refresh_listview);
        // Same paging as the grid screen, 10 then 12 rows then an empty page 3; row 11 is the
        // twelfth goods and opens goods 12.
        waitFor(() -> lv.getCount() == 10);
        assertEquals(asList("红富士苹果", "12.80", "16.00", "已售：320件"), texts(row(lv, 0)));
        toEnd(lv);
        waitFor(() -> lv.getCount() == 12);
        toEnd(lv);
        waitFor(() -> "3".equals(field("group_list", "page")));
        tap(lv, 11);
        assertEquals(server.baseUrl() + "page/goods/12", opened(a, GoodsDetailsWebActivity.class).getStringExtra("message_url"));
    }

    private GroupPurchaseActivity orderForm() {
        // group_num "2" is shown as "×2" and sent as num; goods_id "6" is sent as goods_id.
        return open(GroupPurchaseActivity.class, "group_pic", "/img/goods6.png",
                "group_name", "海南香蕉", "group_time", "18:00", "group_price", "￥8.80", "group_num", "2", "goods_id", "6");
    }

    @Test
    public void orderWithStoredAddress() {
        login("13800000001");
        // The stored address is written before the screen opens, and the form shows it without
        // waiting for the server.
        pf().saveAddressId("2");
        pf().saveAddressSel("中央大街120号");
        pf().saveAddressName("张明");
        pf().saveAddressPhone("13800000001");
        GroupPurchaseActivity a = orderForm();
        assertTrue(texts(a.findViewById(android.R.id.content)).containsAll(
                asList("张明", "13800000001", "中央大街120号", "海南香蕉", "18:00", "￥8.80", "×2")));
        a.findViewById(R.id.time).performClick();
        // The picker must be in 24-hour mode, and 9:05 is written zero-padded as "09:05".
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(d).getIs24HourView());
        d.updateTime(9, 5);
        d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("09:05", text(a, R.id.time_sel));
        // Tapping the remark row hides it, and its edit text takes the remark sent as "remark".
        a.findViewById(R.id.beizhu_linearlayout).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.beizhu_linearlayout).getVisibility());
        ((TextView) a.findViewById(R.id.beizhu_write_edittext)).setText("放门口");
        a.findViewById(R.id.submit_button).performClick();
        waitFor(a::isFinishing);
        assertEquals("团购订单已提交", toast());
        Map<String, String> f = server.lastFields("insert_grouporder");
        assertEquals(asList("2", "1", "6", "2", "放门口"),
                asList(f.get("address_id"), f.get("u_id"), f.get("goods_id"), f.get("num"), f.get("remark")));
        settle(); // the server's default address (1) has come back
        // The second order still sends address 2, so the address stored before opening is not
        // replaced by the server's default reply.
        a.findViewById(R.id.submit_button).performClick(); // pressed again
        waitFor(() -> server.count("insert_grouporder") == 2);
        assertEquals("2", field("insert_grouporder", "address_id"));
    }

    @Test
    public void orderWithoutAddress() {
        login("13900000003");
        GroupPurchaseActivity a = orderForm();
        // For a user with no address the add icon turns INVISIBLE once the lookup answers;
        // submitting then only toasts and no order request is sent.
        waitFor(() -> a.findViewById(R.id.add).getVisibility() == View.INVISIBLE);
        assertEquals("添加默认收货地址", text(a, R.id.address_text));
        a.findViewById(R.id.submit_button).performClick();
        assertEquals("请添加收货地址", toast());
        settle();
        assertNull(server.lastFields("insert_grouporder"));
    }

    @Test
    public void orderWithChosenAddress() {
        login("13800000001");
        GroupPurchaseActivity a = orderForm();
        waitFor(() -> text(a, R.id.address_text).equals("哈尔滨市南岗区学府路74号"));
        a.findViewById(R.id.address).performClick();
        // The address screen is opened for a result; the test runs it with that Intent, taps the
        // first address, which posts is_address with id 2 and stores the address in UserPF, then
        // hands its result back by receiveResult.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        AddressListActivity l = start(AddressListActivity.class, i);
        AdapterView<?> lv = list(l, R.id.address_listview);
        waitFor(() -> lv.getCount() == 2);
        String addr = "哈尔滨市道里区中央大街120号";
        assertTrue(texts(row(lv, 0)).get(0).contains(addr));
        tap(lv, 0);
        waitFor(l::isFinishing);
        assertEquals("2", field("is_address", "address_id"));
        assertEquals(asList("2", addr, "张明", "13800000001"),
                asList(pf().readAddressId(), pf().readAddressSel(), pf().readAddressName(), pf().readAddressPhone()));
        shadowOf(a).receiveResult(i, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        assertEquals(addr, text(a, R.id.address_text));
        a.findViewById(R.id.submit_button).performClick();
        waitFor(a::isFinishing);
        assertEquals("2", field("insert_grouporder", "address_id"));
    }

    /**
     * Invokes every declared method with that name, private or not; the String arguments must
     * match each method's parameters, else invoke throws.
     */
    private static void call(Object js, String name, String... args) throws Exception {
        for (Method m : js.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(js, (Object[]) args);
            }
        }
    }

    @Test
    public void detailScriptInterface() throws Exception {
        GroupPurchaseDetailActivity a = open(GroupPurchaseDetailActivity.class, "url", server.baseUrl() + "page/order/2?u_id=1");
        // The page's script object is registered under the name "android".
        Object js = shadowOf((WebView) a.findViewById(R.id.activity_webview)).getJavascriptInterface("android");
        call(js, "openSubmitOrder", "15.80", "6", "1");
        Intent i = opened(a, SubmitOrderGroupActivity.class);
        // openSubmitOrder passes total, goods and is_group on, and adds type1 "2".
        assertEquals(asList("15.80", "6", "1", "2"), asList(i.getStringExtra("total_money"),
                i.getStringExtra("goods_id"), i.getStringExtra("is_group"), i.getStringExtra("type1")));
        call(js, "openLogin");
        opened(a, LoginActivity.class);
        assertEquals("请登录后操作", toast());
        call(js, "openGoods", "海南香蕉", "http://x/6", "");
        i = opened(a, GoodsDetailsWebActivity.class);
        assertEquals(asList("海南香蕉", "http://x/6"), asList(i.getStringExtra("title"), i.getStringExtra("message_url")));
    }

    private SubmitOrderGroupActivity submit(String total, String goods) {
        SubmitOrderGroupActivity a = open(SubmitOrderGroupActivity.class,
                "total_money", total, "goods_id", goods, "is_group", "1", "type1", "2");
        // Waits until the address has loaded before tapping submit, so the payment request carries
        // an address id.
        waitFor(() -> text(a, R.id.submit_group_address).startsWith("哈尔滨"));
        a.findViewById(R.id.submit_group_button).performClick();
        return a;
    }

    @Test
    public void submitPaysFromBalance() {
        login("13800000002");
        // User 2's balance of 20.00 is below 39.90, so payment is refused with a toast, the screen
        // stays open and the balance is unchanged.
        SubmitOrderGroupActivity a = submit("39.90", "8");
        waitFor(() -> "余额不足".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("20.00", server.user("13800000002").getString("my_money"));
        login("13800000001");
        a = submit("15.80", "6");
        waitFor(a::isFinishing);
        assertEquals("支付成功", toast());
        // Paying 15.80 leaves 484.20, so the balance was 500.00; the paid order's order_state
        // becomes "1" and the default address id "1" is sent.
        assertEquals("484.20", server.user("13800000001").getString("my_money"));
        assertEquals("1", server.data().getJSONArray("group_orders").getJSONObject(1).getString("order_state"));
        assertEquals("1", field("buy_grouporder", "address_id"));
    }

    @Test
    public void myGroupOrders() {
        login("13800000001");
        MyGroupPurchaseActivity a = start(MyGroupPurchaseActivity.class);
        AdapterView<?> lv = list(a, R.id.group_puechase_list_refresh_listview);
        waitFor(() -> lv.getCount() == 2);
        // Rows show name, price, count and state; the first order is unpaid, the second paid.
        assertEquals(asList("海南香蕉", "￥7.90", "×2", "待付款"), texts(row(lv, 0)));
        assertEquals("已付款", texts(row(lv, 1)).get(3));
        toEnd(lv);
        waitFor(() -> "2".equals(field("group_orderlist", "page")));
        tap(lv, 1);
        // Row 1 opens the detail page for order 1, with the user id in its URL.
        assertEquals(server.baseUrl() + "page/order/1?u_id=1", opened(a, GroupPurchaseDetailActivity.class).getStringExtra("url"));
        pf().saveUserId("2"); // a user without group orders
        ((PullToRefreshListView) a.findViewById(R.id.group_puechase_list_refresh_listview)).doPullRefreshing(true, 0);
        waitFor(() -> lv.getCount() == 0);
    }
}
