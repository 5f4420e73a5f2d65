/*
 * Robolectric tests for the tabbed main screen: the two-press back exit, the tab_index extra, the
 * update dialog, the home tab's loading, paging and taps, and the community and me tabs before and
 * after login. startMain must run first, because it sets the shared fields c and main that tab,
 * page, opens and next all use; c also lets tests send new Intents and replay the lifecycle.
 * Expected values are mostly read from the server's data set with rows(name), so the checks follow
 * the fixture rather than literals.
 */
package com.obveria.yitaob2b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yitaob2b.activity.*;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.entity.GoodsEntity;
import com.obveria.yitaob2b.fragment.ClassifyActivity;
import com.obveria.yitaob2b.fragment.TabMainActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MainScreenTest extends ShopTestCase {
    /**
     * The four special tiles followed by the group-buy image; home() waits until all five have
     * bitmaps, and the loops use only the first four, which open special lists.
     */
    private static final int[] SPECIALS = {R.id.index_zhuanti_1_imageview, R.id.index_zhuanti_2_imageview,
            R.id.index_zhuanti_3_imageview, R.id.index_zhuanti_4_imageview, R.id.index_tuangou_imageview};
    /**
     * Kept so tests can deliver new Intents and drive pause and restart on the same activity.
     */
    private ActivityController<TabMainActivity> c;
    private TabMainActivity main;

    private void startMain() {
        c = Robolectric.buildActivity(TabMainActivity.class, new Intent(app, TabMainActivity.class)).setup();
        main = c.get();
    }

    /**
     * Clicks indicator child i, lets pending work run, then returns whichever pager child is
     * visible.
     */
    private View tab(int i) {
        ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(i).performClick();
        settle();
        return page();
    }

    /**
     * Returns the first visible pager child; if none is visible, getChildAt returns null and the
     * loop throws.
     */
    private View page() {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.tabmain_viewPager);
        int i = 0;
        while (pager.getChildAt(i).getVisibility() != View.VISIBLE) {
            i++;
        }
        return pager.getChildAt(i);
    }

    private Intent opens(View v, Class<?> type) {
        v.performClick();
        return next(type);
    }

    private Intent next(Class<?> type) {
        Intent i = started(main);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static List<String> text(View v, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) v.findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * True only once a bitmap has been set, not while the view has no drawable or a drawable of
     * another type.
     */
    private static boolean picture(View v) {
        return ((ImageView) v).getDrawable() instanceof BitmapDrawable;
    }

    /**
     * Reads a list from the server's data set, so expectations follow the fixture.
     */
    private List<JSONObject> rows(String name) {
        return server.data().getJSONArray(name).toJavaList(JSONObject.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press toasts; a repeat event follows, and only after more than 2.1 seconds
        // does the next press toast again, making 2, while a press right after exits with no third
        // toast.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次,退出程序", toast());
        main.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, 0, 1));
        long t = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - t > 2100);
        main.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        main.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newIntentTabIndexPicksThePage() {
        startMain();
        // tab_index "3" and "4" both select indicator 2, "1" selects 1 and "0" selects 0; view is
        // indexed by the selected indicator, so each page is checked by a view only it holds.
        String[] index = {"3", "4", "1", "0"};
        int[] shown = {2, 2, 1, 0};
        int[] view = {R.id.index_list_refresh_listview, R.id.group_list_refresh_listview, R.id.send_friend};
        for (int k = 0; k < 4; k++) {
            c.newIntent(new Intent(app, TabMainActivity.class).putExtra("tab_index", index[k]));
            settle();
            assertTrue(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(shown[k]).isSelected());
            assertNotNull(page().findViewById(view[shown[k]]));
        }
    }

    @Test
    public void higherServerVersionOffersTheUpdate() {
        // A server version of 2 brings up a title-less dialog that back does not close; confirm
        // opens the download URL with ACTION_VIEW and keeps the app, cancel finishes it.
        server.setVersion(2);
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        d.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.update_dialog_confirm).performClick();
        Intent view = started(main);
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, server.baseUrl() + "download/app.apk"), Arrays.asList(view.getAction(), view.getDataString()));
        assertFalse(main.isFinishing());
        d.findViewById(R.id.update_dialog_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sameServerVersionOffersNothing() {
        startMain();
        // Waits for the version request itself, then settles so a late dialog would still be
        // caught.
        waitFor(() -> server.lastFields("check_version") != null);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Waits for home's first load (re_shop page 1 is asked twice). */
    private View home() {
        startMain();
        View home = page();
        // home's first page is asked twice, and getCount includes the header at position 0, so 11
        // means the header plus the first goods.
        waitFor(() -> server.count("re_shop") == 2 && list(home).getCount() == 11 && Arrays.stream(SPECIALS).allMatch(id -> picture(home.findViewById(id))));
        settle();
        return home;
    }

    private static ListView list(View home) {
        return ((PullToRefreshListView) home.findViewById(R.id.index_list_refresh_listview)).getRefreshableView();
    }

    /**
     * Selecting position 1 scrolls the header off, so child 0 is the first goods row.
     */
    private View row(ListView list) {
        list.setSelection(1);
        settle();
        return list.getChildAt(0);
    }

    @Test
    public void homeLoadsAndPagesUntilAnEmptyPage() {
        View home = home();
        ViewGroup slider = (ViewGroup) home.findViewById(R.id.index_slider_img);
        assertEquals(Arrays.asList("●○○"), texts(slider));
        assertTrue(picture(slider.getChildAt(0)));
        assertEquals(rows("home_cates").stream().map(o -> o.getString("cate_name")).collect(Collectors.toList()),
                texts(home.findViewById(R.id.index_type_gridview)));
        int group = rows("goods").stream().mapToInt(o -> o.getIntValue("group")).sum();
        assertEquals(group + "件商品任你选择", text(home, R.id.index_search_TextView).get(0));
        assertTrue(texts(home.findViewById(R.id.index_list_refresh_listview)).get(0).matches("最后更新：\\d\\d:\\d\\d:\\d\\d"));
        ListView list = list(home);
        // Without login the goods price is INVISIBLE; after login it is VISIBLE in the next test.
        assertEquals(View.INVISIBLE, row(list).findViewById(R.id.goods_price_textview).getVisibility());
        // Each end-of-list selection asks for a page: 11 rows become 21, then 25; the fifth
        // re_shop request is page 4, which adds nothing, and scrolling to the end again sends no
        // sixth request.
        for (int n : new int[]{21, 25}) {
            list.setSelection(list.getCount() - 1);
            waitFor(() -> list.getCount() == n);
        }
        list.setSelection(list.getCount() - 1);
        waitFor(() -> server.count("re_shop") == 5);
        settle();
        assertEquals("4", server.lastFields("re_shop").get("page"));
        list.setSelection(0);
        list.setSelection(list.getCount() - 1);
        settle();
        assertEquals(5, server.count("re_shop"));
    }

    @Test
    public void homeTapsOpenTheirScreens() {
        login("13800000002");
        View home = home();
        Intent i = opens(((ViewGroup) home.findViewById(R.id.index_slider_img)).getChildAt(0), WebViewActivity.class);
        assertEquals(Arrays.asList("详情", server.baseUrl() + "page/goods/1"), Arrays.asList(i.getStringExtra("WEB_TITLE"), i.getStringExtra("URL")));
        GridView grid = (GridView) home.findViewById(R.id.index_type_gridview);
        Class<?>[] to = {GroupListActivity.class, SpikeListActivity.class, RankListActivity.class, ClassifyActivity.class, ProductListActivity.class};
        for (int k = 0; k < 5; k++) {
            grid.performItemClick(grid.getChildAt(k), k, k);
            i = next(to[k]);
            JSONObject cate = rows("home_cates").get(k);
            // Every cell but the classify one passes its cate_title, and only the last, the
            // product list, passes cate_id, along with cate_type "2".
            assertEquals(k == 3 ? null : cate.getString("cate_name"), i.getStringExtra("cate_title"));
            assertEquals(k == 4 ? cate.getString("cate_id") : null, i.getStringExtra("cate_id"));
        }
        assertEquals("2", i.getStringExtra("cate_type"));
        grid.performItemClick(grid.getChildAt(7), 7, 7); // 敬请期待, id 1, opens nothing
        assertNull(started(main));
        for (int k = 0; k < 4; k++) {
            i = opens(home.findViewById(SPECIALS[k]), SpecialListActivity.class);
            JSONObject s = rows("specials").get(k);
            assertEquals(Arrays.asList(s.getString("special_id"), s.getString("special_name")),
                    Arrays.asList(i.getStringExtra("special_id"), i.getStringExtra("special_name")));
        }
        ListView list = list(home);
        View row = row(list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_price_textview).getVisibility());
        GoodsEntity g = (GoodsEntity) list.getItemAtPosition(1);
        list.performItemClick(row, 1, 0);
        i = next(GoodsDetailsWebActivity.class);
        assertEquals(Arrays.asList(g.getGoods_name(), g.getGoods_name(), g.getMessage_url(), g.getGoods_img()),
                Arrays.asList(i.getStringExtra("title"), i.getStringExtra("name"), i.getStringExtra("message_url"), i.getStringExtra("img")));
        // for the D-pad the list's top is the first goods row: the header is no item
        ReflectionHelpers.callInstanceMethod(list.getViewRootImpl(), "ensureTouchModeLocally", ClassParameter.from(boolean.class, false));
        // With touch mode off, selecting 0 lands on the first goods row, so clicking the selected
        // view at its position opens the same goods g.
        list.setSelection(0);
        settle();
        list.performItemClick(list.getSelectedView(), list.getSelectedItemPosition(), 0); // as its centre key does
        assertEquals(g.getGoods_name(), next(GoodsDetailsWebActivity.class).getStringExtra("title"));
        opens(home.findViewById(R.id.index_search_Linearlayout), IndexSearchShopActivity.class);
        opens(home.findViewById(R.id.index_tuangou_imageview), NewGroupListActivity.class);
        opens(home.findViewById(R.id.window_head_left_image), CaptureActivity.class);
    }

    @Test
    public void specialTilesBeforeTheirDataOpenNothing() {
        // Before the specials load, the tiles must do nothing when tapped.
        startMain();
        for (int k = 0; k < 4; k++) {
            page().findViewById(SPECIALS[k]).performClick();
        }
        assertNull(started(main));
    }

    @Test
    public void communityAsksToLogInUntilLoggedIn() {
        startMain();
        View send = tab(2);
        assertEquals(Arrays.asList("社区"), text(send, R.id.window_head_name));
        // GONE is 8, VISIBLE 0 and INVISIBLE 4, so the bitwise and equals GONE only when both rows
        // are GONE.
        assertEquals(View.GONE, send.findViewById(R.id.send_forum).getVisibility() & send.findViewById(R.id.send_distribution).getVisibility());
        int[] rows = {R.id.send_friend, R.id.send_code, R.id.send_gold, R.id.send_shake, R.id.send_turntable};
        // Logged out, each of the five rows toasts and opens login, making five toasts.
        for (int r : rows) {
            opens(send.findViewById(r), LoginActivity.class);
        }
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("请登录后操作", toast());
        login("13800000002");
        // Switching away and back makes the tab show the logged-in state; the friend row then only
        // toasts, and the other four open their screens, the turntable's URL carrying u_id=2.
        tab(0);
        send = tab(2);
        send.findViewById(R.id.send_friend).performClick();
        assertEquals("该功能即将上线", toast());
        assertNull(started(main));
        Class<?>[] to = {CaptureActivity.class, OneGoodsActivity.class, YyWebViewactivity.class, WebViewActivity.class};
        Intent i = null;
        for (int k = 1; k < 5; k++) {
            i = opens(send.findViewById(rows[k]), to[k - 1]);
        }
        assertEquals("大转盘", i.getStringExtra("WEB_TITLE"));
        assertTrue(i.getStringExtra("URL").endsWith("/game_url?u_id=2"));
    }

    @Test
    public void meAsksToLogInThenShowsTheUsersFigures() {
        startMain();
        View me = tab(4);
        ImageView pic = (ImageView) me.findViewById(R.id.me_user_pic);
        // Logged out, the avatar comes from the indphoto resource and the figures show their
        // defaults.
        assertEquals(R.drawable.indphoto, shadowOf(pic.getDrawable()).getCreatedFromResId());
        int[] figures = {R.id.me_user_name_textview, R.id.me_balance, R.id.goods_collect, R.id.shop_collect, R.id.pay_point};
        assertEquals(Arrays.asList(app.getString(R.string.you_no_login), "￥0", "0", "0", "0"), text(me, figures));
        assertEquals(View.GONE, me.findViewById(R.id.me_vip).getVisibility());
        int[] rows = {R.id.me_top_layout, R.id.my_point, R.id.shop_collect_LinearLayout, R.id.goods_collect_LinearLayout,
                R.id.me_order_layout, R.id.top_menu_1, R.id.top_menu_2, R.id.top_menu_3, R.id.top_menu_4, R.id.me_purse,
                R.id.balance, R.id.recharge_record, R.id.me_integral_layout, R.id.groupShop_one_layout,
                R.id.me_message_layout, R.id.me_address_layout, R.id.me_updatepwd_layout, R.id.me_move_layout};
        for (int r : rows) {
            opens(me.findViewById(r), LoginActivity.class);
        }
        assertEquals(rows.length, ShadowToast.shownToastCount());
        assertEquals("请登录后操作", toast());
        // logs in on the login screen, then comes back
        JSONObject u = login("13800000001");
        ShopApplication.UserPF.saveUserImg(server.baseUrl() + "img/user1.png");
        // Replaying the lifecycle stands for coming back from the login screen; the wait needs the
        // balance text, a loaded avatar bitmap and a drawable not made from a resource.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(me, R.id.me_balance).get(0).startsWith("余额") && picture(pic) && shadowOf(pic.getDrawable()).getCreatedFromResId() < 0);
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_vip).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.me_one_layout).getVisibility());
        String money = u.getString("my_money");
        assertEquals(Arrays.asList("小明", "余额：￥" + money, "2", "1", u.getString("integral")), text(me, figures));
        com.obveria.yitaob2b.app.UserPF pf = ShopApplication.UserPF;
        assertEquals(Arrays.asList(money, "2", "1"), Arrays.asList(pf.readBalance(), pf.readGoodsNum(), pf.readShopNum()));
        Class<?> o = MyOrderActivity.class, w = ChargWebViewActivity.class, p = IntegralShopActivity.class;
        Class<?>[] to = {MyInfoActivity.class, p, CollectShopListActivity.class, CollectListActivity.class,
                o, o, o, o, o, w, w, WebViewActivity.class, p,
                MyGroupPurchaseActivity.class, MessageListActivity.class, AddressListActivity.class, EditMyPwdActivity.class, MoreActivity.class};
        // Only the first nine rows are checked for status: the five order rows send "0", "1", "2",
        // "3" and "5", and the first four send none.
        String[] status = {null, null, null, null, "0", "1", "2", "3", "5"};
        for (int k = 0; k < rows.length; k++) {
            Intent i = opens(me.findViewById(rows[k]), to[k]);
            assertEquals(k < 9 ? status[k] : null, i.getStringExtra("status"));
            if (k == 11) {
                assertEquals("充值记录", i.getStringExtra("WEB_TITLE"));
                assertTrue(i.getStringExtra("URL").endsWith("chongzhi_list?u_id=1"));
            }
        }
    }

    /** Opens a me-tab row's screen, checks its title and waits for n rows; gives the screen's list. */
    private ListView listed(View me, int row, Class<? extends android.app.Activity> type, String title, int n) {
        // The Intent the tap started is run as its own activity, and the title is read through its
        // decor view.
        android.app.Activity a = Robolectric.buildActivity(type, opens(me.findViewById(row), type)).setup().get();
        assertEquals(title, text(a.getWindow().getDecorView(), R.id.window_head_name).get(0));
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.goods_list_refresh_listview)).getRefreshableView();
        waitFor(() -> l.getAdapter().getCount() == n);
        return l;
    }

    @Test
    public void meListsTheUsersCollectedGoodsFollowedShopsAndMessages() {
        login("13800000001");
        startMain();
        View me = tab(4);
        ListView goods = listed(me, R.id.goods_collect_LinearLayout, CollectListActivity.class, "我的收藏", 2);
        assertEquals("五常稻花香大米", texts(goods.getAdapter().getView(0, null, goods)).get(0));
        ListView shops = listed(me, R.id.shop_collect_LinearLayout, CollectShopListActivity.class, "关注的店铺", 1);
        assertEquals(Arrays.asList("鲜果汇水果店"), text(shops.getAdapter().getView(0, null, shops), R.id.shop_name));
        shops.performItemClick(null, 0, 0);
        // The list's context is its activity, whose started Intent is the shop screen opened by
        // the tap.
        Intent shop = started((android.app.Activity) shops.getContext());
        assertEquals(MerchantDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "鲜果汇水果店"), Arrays.asList(shop.getStringExtra("shop_id"), shop.getStringExtra("shop_name")));
        ListView messages = listed(me, R.id.me_message_layout, MessageListActivity.class, "我的消息", 3);
        assertEquals(Arrays.asList("您参加的海南香蕉团购尚未付款。\n2015-09-05 18:00"),
                texts(messages.getAdapter().getView(0, null, messages)));
    }
}
