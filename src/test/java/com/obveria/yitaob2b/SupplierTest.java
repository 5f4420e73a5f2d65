/*
 * Robolectric tests of the supplier screens: the nearby-shop tab with its area and category menus
 * and paging, the map of nearby shops or of one shop, a shop's paged goods list, and the fix cache
 * in LocationUtil. Most tests drive the activities and the fragment against the test server, then
 * check the views shown, the fields of the last request the server received and the Intent each
 * click starts. supplier() is the common start for the list tests. It sets a position, opens the
 * main tab activity, switches to the second tab and waits until the list and both menus are
 * filled. menu() and choose() then reach the menus through fixed child positions in the head tab,
 * and they read the main and page fields that supplier() sets, so they must run after it in the
 * same test. Some tests first reset static fields by reflection, because those statics keep their
 * values from earlier tests.
 */
package com.obveria.yitaob2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.obveria.yitaob2b.activity.GoodsDetailsWebActivity;
import com.obveria.yitaob2b.activity.MerchantDetailsActivity;
import com.obveria.yitaob2b.activity.NearbyMapActivity;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.entity.ShopItemEntity;
import com.obveria.yitaob2b.fragment.NearbyListFragment;
import com.obveria.yitaob2b.fragment.TabMainActivity;
import com.obveria.yitaob2b.utils.LocationUtil;
import com.pullrefresh.ui.PullToRefreshListView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server, app and the start, waitFor, settle, setPosition, texts and started helpers used
 * below all come from ShopTestCase.
 */
public class SupplierTest extends ShopTestCase {
    /**
     * Main tab activity opened by supplier(); rowOpensShopAndMapButtonOpensMap reads the Intents
     * it starts.
     */
    private Activity main;
    /**
     * Root view of the list fragment, set by supplier(); menu() and choose() find the head tab
     * under it, so they throw on a null page unless supplier() ran first.
     */
    private View page;

    /** The supplier tab after a fix at shop 1, page 1 shown. */
    private ListView supplier() {
        // The position is set before the activity starts, so the first shop_list request can carry
        // it; listAfterFixShowsMenusAndNearestShops checks lat 45.75 and lng 126.63 in that
        // request.
        setPosition(45.75, 126.63);
        main = start(TabMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
        // The fragment is reached through its static getInstance(), and its view stays null until
        // the tab click has shown it, hence the wait.
        waitFor(() -> NearbyListFragment.getInstance().getView() != null);
        page = NearbyListFragment.getInstance().getView();
        // Rows live in the inner ListView of the pull-to-refresh wrapper, not in the wrapper
        // itself.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.group_list_refresh_listview)).getRefreshableView();
        // the menus come by their own requests, answered in any order
        waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 10
                && menu(0).getCount() > 0 && menu(1).getCount() > 0);
        return list;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if there is none.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Walks the adapter, not the laid-out children, so rows scrolled off screen count too; menu
     * entries are not shops, so the menu checks compare their toString with the shown names.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            out.add(o instanceof ShopItemEntity ? ((ShopItemEntity) o).getShop_name() : String.valueOf(o));
        }
        return out;
    }

    /** The fathers of menu type (0 area, 1 category). */
    private ListView menu(int type) {
        ViewGroup tab = page.findViewById(R.id.group_head_tab);
        // The head tab's second child holds one container per menu type; child 0 of each is the
        // fathers list and child 1 the sons list used by choose(), so a change in that layout
        // breaks both helpers.
        return (ListView) ((ViewGroup) ((ViewGroup) tab.getChildAt(1)).getChildAt(type)).getChildAt(0);
    }

    /** Picks a father of menu type and, when sonPos >= 0, one of its sons; waits for the shops. */
    private void choose(ListView list, int type, int fatherPos, int sonPos, String... shops) {
        // The head tab's first child holds one tab button per menu type, and clicking one opens
        // that menu.
        ViewGroup tab = page.findViewById(R.id.group_head_tab);
        ((ViewGroup) tab.getChildAt(0)).getChildAt(type).performClick();
        // Lets the menu open before its rows are clicked.
        settle();
        // Taken before the click so that the final wait needs a new shop_list request, and a list
        // that already held these names cannot end it.
        int n = server.count("shop_list");
        ListView fathers = menu(type);
        // performItemClick is given the laid-out child at fatherPos, so that row must be on
        // screen.
        fathers.performItemClick(fathers.getChildAt(fatherPos), fatherPos, fatherPos);
        if (sonPos >= 0) {
            settle();
            // The sons list is the next sibling of the fathers list; the settle before it lets the
            // chosen father's sons appear.
            ListView sons = (ListView) ((ViewGroup) fathers.getParent()).getChildAt(1);
            sons.performItemClick(sons.getChildAt(sonPos), sonPos, sonPos);
        }
        // With no shops passed, the wait ends on an adapter with no items, as the 酒水饮品 > 酒行 pick
        // uses.
        waitFor(() -> server.count("shop_list") > n && names(list).equals(Arrays.asList(shops)));
    }

    @Test
    public void listAfterFixShowsMenusAndNearestShops() {
        ListView list = supplier();
        assertEquals("供应商", text(page, R.id.window_head_name));
        assertEquals(Arrays.asList("附近", "南岗区", "道里区", "香坊区"), names(menu(0)));
        assertEquals(Arrays.asList("全部分类", "生鲜", "粮油副食", "酒水饮品"), names(menu(1)));
        Map<String, String> f = server.lastFields("shop_list");
        // Page, lat and lng are joined so one assert shows all three; page 1 is the load that
        // follows the fix.
        assertEquals("1 45.75 126.63", f.get("page") + " " + f.get("lat") + " " + f.get("lng"));
        // The first row is the nearest shop, and 0m is the distance it shows from the position set
        // in supplier().
        assertEquals(Arrays.asList("鲜果汇水果店", "南岗区学府路68号", "0m"), texts(list.getChildAt(0)));
    }

    @Test
    public void filterChoiceReloadsPageOneWithItsIds() {
        ListView list = supplier();
        choose(list, 0, 1, 1, "家乐鲜蔬菜超市", "绿野蔬菜店"); // 南岗区 > 西大直街
        // 12 is the district_id sent for son 1 of 南岗区.
        assertEquals("12", server.lastFields("shop_list").get("district_id"));
        choose(list, 1, 3, 0); // 酒水饮品 > 酒行: none there
        choose(list, 0, 0, -1, "北大荒酒行", "老窖名酒坊"); // 附近 has no sons
        Map<String, String> f = server.lastFields("shop_list");
        // Choosing 附近 sends district_id 0 while cate_id keeps 31 from the category pick, so each
        // menu keeps its own choice, and the fix is still sent.
        assertEquals("0 31 45.75", f.get("district_id") + " " + f.get("cate_id") + " " + f.get("lat"));
    }

    @Test
    public void pagingStopsAfterAnEmptyPage() {
        ListView list = supplier();
        List<String> first = names(list);
        // Row 9 is the last of page 1's 10 rows; reaching it loads page 2, which brings 2 more for
        // 12 in all.
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 12);
        Map<String, String> f = server.lastFields("shop_list");
        // Page 2 still carries the fix.
        assertEquals("2 45.75", f.get("page") + " " + f.get("lat"));
        // Reaching the new end asks for page 3, which adds nothing, since the count stays 12
        // below.
        list.setSelection(11);
        waitFor(() -> "3".equals(server.lastFields("shop_list").get("page")));
        // Lets the empty page 3 answer arrive before the request count is taken.
        settle();
        int n = server.count("shop_list");
        // Scrolling up and back to the end must send no further shop_list request once a page came
        // back empty.
        list.setSelection(0);
        settle();
        list.setSelection(11);
        settle();
        assertEquals(n, server.count("shop_list"));
        assertEquals(12, list.getAdapter().getCount());
        choose(list, 0, 0, -1, first.toArray(new String[0])); // 附近: page 1 again, and paging again
        list.setSelection(9);
        // After a new menu choice reloads page 1, paging resumes.
        waitFor(() -> "2".equals(server.lastFields("shop_list").get("page")));
    }

    @Test
    public void rowOpensShopAndMapButtonOpensMap() {
        ListView list = supplier();
        // Row 1 is shop 8, the second nearest at 678m.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent i = started(main);
        assertEquals(MerchantDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The picture goes as a full URL on the server's base URL, and long_me carries the row's
        // distance text.
        assertEquals(Arrays.asList("8", server.baseUrl() + "img/shop8.png", "家乐鲜蔬菜超市", "南岗区西大直街150号", "678m"),
                Arrays.asList(i.getStringExtra("shop_id"), i.getStringExtra("shop_img"), i.getStringExtra("shop_name"),
                        i.getStringExtra("shop_address"), i.getStringExtra("long_me")));
        // The right head image opens the map and passes the fix as the string extras lat and lng.
        page.findViewById(R.id.window_head_right_image_one).performClick();
        i = started(main);
        assertEquals(NearbyMapActivity.class.getName() + " 45.75 126.63",
                i.getComponent().getClassName() + " " + i.getStringExtra("lat") + " " + i.getStringExtra("lng"));
    }

    /**
     * A marker view carries its Marker as the tag, with the shop entity in the marker's extra info
     * under the key info.
     */
    private static ShopItemEntity shop(View marker) {
        return (ShopItemEntity) ((Marker) marker.getTag()).getExtraInfo().get("info");
    }

    /**
     * Only direct children of the map view are checked; the tag class separates shop markers
     * (Marker) from the position dot (LatLng).
     */
    private static List<View> on(ViewGroup mv, Class<?> tag) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < mv.getChildCount(); i++) {
            if (tag.isInstance(mv.getChildAt(i).getTag())) {
                out.add(mv.getChildAt(i));
            }
        }
        return out;
    }

    /** Whether the marker's picture holds the colour of the shop's own picture. */
    private static boolean showsItsPicture(View marker) throws Exception {
        // Loads the shop's picture from its URL and compares every pixel of the marker bitmap with
        // the picture's top-left pixel, returning true on the first match and false only after all
        // pixels.
        Bitmap shop;
        try (InputStream in = new URL(shop(marker).getShop_img()).openStream()) {
            shop = BitmapFactory.decodeStream(in);
        }
        // The marker must be an ImageView holding a BitmapDrawable, or the cast fails the test.
        Bitmap b = ((BitmapDrawable) ((ImageView) marker).getDrawable()).getBitmap();
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (b.getPixel(x, y) == shop.getPixel(0, 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Native graphics mode lets bitmaps hold real pixels, which showsItsPicture reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapShowsShopMarkersPanelAndOpensTheShop() throws Exception {
        Field last = NearbyMapActivity.class.getDeclaredField("lat"); // the last known position it opens on
        last.setAccessible(true);
        // Cleared first, so the check after loading shows that the activity stored this fix's
        // latitude in it.
        last.set(null, 0.0);
        setPosition(45.75, 126.63);
        // lat and lng go as string extras, the same form the list's map button sends.
        Intent in = new Intent(app, NearbyMapActivity.class).putExtra("lat", "45.75").putExtra("lng", "126.63");
        ActivityController<NearbyMapActivity> c = Robolectric.buildActivity(NearbyMapActivity.class, in).setup();
        NearbyMapActivity map = c.get();
        ViewGroup mv = (ViewGroup) map.findViewById(R.id.map_mapview);
        // At least 10 markers, one full page of shops.
        waitFor(() -> on(mv, Marker.class).size() >= 10);
        // The lng extra reaches the shop_list request.
        assertEquals("126.63", server.lastFields("shop_list").get("lng"));
        assertEquals(45.75, last.get(null));
        List<View> old = on(mv, Marker.class);
        c.pause().stop().restart().start().resume(); // a new fix reloads the shops
        // Waits until every old marker has left the map view and a full set is back, so the checks
        // below see only reloaded markers.
        waitFor(() -> old.stream().noneMatch(m -> m.getParent() == mv) && on(mv, Marker.class).size() >= 10);
        List<View> markers = on(mv, Marker.class);
        // TreeSet sorts the ids as strings, so 12 comes between 1 and 2 in the expected text.
        Set<String> ids = new TreeSet<>();
        for (View m : markers) {
            ids.add(shop(m).getShop_id());
        }
        // Ten markers with ten distinct ids, and shops 10 and 11 are not among them.
        assertEquals("[1, 12, 2, 3, 4, 5, 6, 7, 8, 9] 10", ids + " " + markers.size());
        assertTrue(showsItsPicture(markers.get(0)));
        // The position dot is the child tagged with a LatLng, placed at the fix.
        LatLng dot = (LatLng) on(mv, LatLng.class).get(0).getTag();
        assertEquals("45.75/126.63", dot.latitude + "/" + dot.longitude);
        View panel = map.findViewById(R.id.map_over_layout);
        View m = markers.get(9);
        ShopItemEntity shop = shop(m);
        // Clicking a marker shows the panel for that marker's shop.
        m.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // map_distance_tv is expected to hold the shop's address.
        assertEquals(shop.getShop_name() + shop.getShop_address(), text(panel, R.id.map_name_tv) + text(panel, R.id.map_distance_tv));
        // The panel picture arrives later, so the test waits for it before going on.
        waitFor(() -> ((ImageView) map.findViewById(R.id.map_img)).getDrawable() != null);
        // A click on the map view itself hides the panel.
        mv.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        m.performClick();
        // A click on the shown panel opens that shop, and the map activity finishes.
        panel.performClick();
        Intent i = started(map);
        assertEquals(MerchantDetailsActivity.class.getName() + shop.getShop_id() + shop.getShop_name(),
                i.getComponent().getClassName() + i.getStringExtra("shop_id") + i.getStringExtra("shop_name"));
        assertTrue(map.isFinishing());
    }

    @Test
    public void mapOfOneShopPlacesItWithoutAPictureAndOpensIt() {
        // Entry 7 of the server's shops array, shop 8, parsed into the entity passed as the
        // ShopItemEntity extra.
        ShopItemEntity shop = JSON.parseObject(server.data().getJSONArray("shops").getString(7), ShopItemEntity.class);
        // no picture: the loader answers at once, inside onCreate; a picture that fails to load
        for (String img : new String[]{"", server.baseUrl() + "img/none.jpg"}) {
            // Both cases reuse one entity, and only its picture changes.
            shop.setShop_img(img);
            NearbyMapActivity map = Robolectric.buildActivity(NearbyMapActivity.class,
                    new Intent(app, NearbyMapActivity.class).putExtra("ShopItemEntity", shop)).setup().get();
            ViewGroup mv = (ViewGroup) map.findViewById(R.id.map_mapview);
            // Exactly one marker, for the passed shop.
            waitFor(() -> on(mv, Marker.class).size() == 1);
            // getLatestDialog must return a dialog, or this throws, and that dialog must be closed
            // whether the picture was empty or failed to load.
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
            on(mv, Marker.class).get(0).performClick();
            map.findViewById(R.id.map_over_layout).performClick();
            Intent i = started(map);
            assertEquals("8家乐鲜蔬菜超市", i.getStringExtra("shop_id") + i.getStringExtra("shop_name"));
        }
    }

    @Test
    public void shopPageListsItsGoodsInPages() {
        // The saved vip value 1 is sent with the goods requests, as checked below.
        ShopApplication.UserPF.saveVip("1");
        Intent in = new Intent(app, MerchantDetailsActivity.class).putExtra("shop_id", "1")
                .putExtra("shop_img", server.baseUrl() + "img/shop1.png").putExtra("shop_name", "鲜果汇水果店")
                .putExtra("shop_address", "南岗区学府路68号").putExtra("long_me", "0m");
        MerchantDetailsActivity shop = start(MerchantDetailsActivity.class, in);
        ListView list = ((PullToRefreshListView) shop.findViewById(R.id.goods_list_refresh_listview)).getRefreshableView();
        // 11 items for a first page of 10 goods: child 0 is a head row with address and distance,
        // and more than one child means a goods row is laid out.
        waitFor(() -> list.getAdapter().getCount() == 11 && list.getChildCount() > 1);
        assertEquals("鲜果汇水果店", text(shop.getWindow().getDecorView(), R.id.window_head_name));
        assertEquals(Arrays.asList("南岗区学府路68号", "0m"), texts(list.getChildAt(0)));
        // Item 10 is the last good of page 1; reaching it loads page 2, which adds one good.
        list.setSelection(10);
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.setSelection(11);
        // Page 3 brings nothing, and the count stays 12.
        waitFor(() -> "3".equals(server.lastFields("shop_goods").get("page")));
        // shop_id comes from the Intent and vip from the saved setting.
        assertEquals("1 1", server.lastFields("shop_goods").get("shop_id") + " " + server.lastFields("shop_goods").get("vip"));
        assertEquals(12, list.getAdapter().getCount());
        // Child 1 sits at adapter position first visible + 1, the position performItemClick must
        // be given.
        int p = list.getFirstVisiblePosition() + 1;
        String name = text(list.getChildAt(1), R.id.goods_name_textview);
        list.performItemClick(list.getChildAt(1), p, p);
        Intent i = started(shop);
        assertEquals(GoodsDetailsWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(name, i.getStringExtra("title"));
    }

    @Test
    public void locationUtilCachesTheLastFix() throws Exception {
        for (String n : new String[]{"LNG", "LAT", "ADDRESS"}) {
            Field f = LocationUtil.class.getDeclaredField(n);
            f.setAccessible(true);
            // Clears the static cache, LNG and LAT to 0.0 and ADDRESS to empty, so no earlier
            // test's fix counts as cached.
            f.set(null, n.equals("ADDRESS") ? "" : (Object) 0.0);
        }
        List<String> got = new ArrayList<>();
        LocationUtil.OnGetLocationLis lis = new LocationUtil.OnGetLocationLis() {
            public void OnSuccess(double lon, double lat, String a) {
                // Records longitude, then latitude, then the address, which comes out null in the
                // results below.
                got.add(lon + "," + lat + "," + a);
            }

            public void OnFail() {
                got.add("fail");
            }
        };
        LocationUtil.getLocation(lis, false); // no fix yet: nothing until the client reports
        assertEquals(Arrays.asList(), got);
        // The client reports with no position set, which gives OnFail.
        settle();
        setPosition(45.75, 126.63); // the client stopped after its failed report
        settle();
        // Only fail: the position set afterwards gave the first request no success.
        assertEquals(Arrays.asList("fail"), got);
        // A new request starts the client again and reports the fix, longitude first.
        LocationUtil.getLocation(lis, false);
        settle();
        assertEquals(Arrays.asList("fail", "126.63,45.75,null"), got);
        got.clear();
        setPosition(45.8, 126.7);
        LocationUtil.getLocation(lis, false); // the cached fix, at once
        // With true the request waits for a fresh fix and reports 45.8, 126.7, while false above
        // returned the cached 45.75 fix at once.
        LocationUtil.getLocation(lis, true);
        settle();
        assertEquals(Arrays.asList("126.63,45.75,null", "126.7,45.8,null"), got);
    }
}
