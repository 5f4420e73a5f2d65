/*
 * Drives the points shop through its real screens: the gift list opened from the fifth tab, a
 * gift's detail page, the exchange screen with its count buttons and form checks, and the server's
 * side of an exchange. shop, detail and convert chain together, and each one builds the next
 * activity from the intent that the previous screen fired, so they must run in that order. The
 * numbers asserted depend on the seed user logged in, such as 1200 points for 13800000001.
 */
package com.obveria.yitaob2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.activity.IntegeralConvertActivity;
import com.obveria.yitaob2b.activity.IntegralDetailActivity;
import com.obveria.yitaob2b.activity.IntegralShopActivity;
import com.obveria.yitaob2b.adapter.ConvertAdapter;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.entity.ConvertEntity;
import com.obveria.yitaob2b.entity.IntegeralShopEntity.GiftCenterSonEntity;
import com.obveria.yitaob2b.fragment.TabMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PointsShopTest extends ShopTestCase {
    /**
     * Kept in a field so that a test can pause and resume the shop after the exchange screens have
     * closed.
     */
    private ActivityController<IntegralShopActivity> shopScreen;

    /** Opens the points shop from 我的, logged in, and waits for its gifts. */
    private ListView shop(String phone) {
        // The login data is stored before the main screen starts, so the fifth tab's page finds a
        // logged-in user.
        login(phone);
        TabMainActivity main = start(TabMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(4).performClick();
        settle();
        main.findViewById(R.id.me_integral_layout).performClick();
        // The click only records an intent, which is then built into the shop activity by hand.
        shopScreen = Robolectric.buildActivity(IntegralShopActivity.class, started(main)).setup();
        ListView list = shopScreen.get().findViewById(R.id.integral_shop_listview);
        // More than three rows must be present because the tests read row 3.
        waitFor(() -> list.getChildCount() > 3);
        return list;
    }

    private IntegralDetailActivity detail(String phone, int row) {
        ListView list = shop(phone);
        // Position and id are both set to the row, and the detail screen is built from the intent
        // that this click fires.
        list.performItemClick(list.getChildAt(row), row, row);
        // The list's context is the shop activity, which is the one that started the detail
        // screen.
        return start(IntegralDetailActivity.class, started((Activity) list.getContext()));
    }

    private IntegeralConvertActivity convert(IntegralDetailActivity d) {
        d.findViewById(R.id.integral_detail_convert).performClick();
        return start(IntegeralConvertActivity.class, started(d));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
    }

    private static void submit(Activity a, String name, String phone) {
        ((EditText) a.findViewById(R.id.name_edit)).setText(name);
        ((EditText) a.findViewById(R.id.phone_edit)).setText(phone);
        click(a, R.id.convert_btn, 1);
    }

    /**
     * Compares against the resolved colour resource, so a label in any other colour yields false.
     */
    private boolean colored(View row, int id, int res) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor() == app.getColor(res);
    }

    @Test
    public void giftListShowsPointsAndLabels() {
        ListView list = shop("13800000001");
        assertEquals("我的积分：1200", text((Activity) list.getContext(), R.id.integral_shop_points));
        assertEquals(Arrays.asList("保温杯", "500ml 不锈钢", "300积分", "可兑换"), texts(list.getChildAt(0)));
        // Row 3 costs 5000, more than the 1200 points, so it reads "积分不足" and is not blue, while
        // row 0 at 300 is blue.
        assertEquals(Arrays.asList("电饭煲", "3L 智能", "5000积分", "积分不足"), texts(list.getChildAt(3)));
        assertTrue(colored(list.getChildAt(0), R.id.gift_item_right, R.color.gift_center_blue));
        assertFalse(colored(list.getChildAt(3), R.id.gift_item_right, R.color.gift_center_blue));
    }

    @Test
    public void giftTapOpensItsPageWhoseButtonOpensTheExchange() {
        IntegralDetailActivity d = detail("13800000001", 1);
        assertEquals(Arrays.asList("礼品详情", "环保购物袋", "可折叠", "100积分", "立即兑换"),
                texts(d.findViewById(android.R.id.content)));
        ImageView pic = d.findViewById(R.id.integral_detail_pic);
        // The picture loads asynchronously, and a BitmapDrawable being set shows that the image
        // has arrived.
        waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
        d.findViewById(R.id.integral_detail_convert).performClick();
        Intent next = started(d);
        assertEquals(IntegeralConvertActivity.class.getName(), next.getComponent().getClassName());
        // The chosen gift travels to the exchange screen as the serializable "gift" extra.
        assertEquals("环保购物袋", ((GiftCenterSonEntity) next.getSerializableExtra("gift")).getIntegral_name());
    }

    @Test
    public void countStaysBetweenOneAndThePoints() {
        IntegeralConvertActivity c = convert(detail("13800000001", 0));
        // The ids match the expected list below in order: name, unit price, count, total, and the
        // user's points.
        int[] ids = {R.id.convert_name, R.id.convert_price, R.id.convert_num_edit, R.id.convert_total_price, R.id.integral_convert_number};
        List<String> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(text(c, id));
        }
        assertEquals(Arrays.asList("保温杯", "300积分", "1", "300积分", "1200"), shown);
        // Three plus clicks from 1 give a count of 4, and 4 × 300 = 1200 equals the points, so no
        // toast appears.
        click(c, R.id.convert_plus, 3);
        assertEquals("1200积分", text(c, R.id.convert_total_price));
        assertNull(toast());
        // A fifth unit would cost 1500, which is more than 1200, so a toast appears; the count
        // field reads 4 and the total stays 1200.
        click(c, R.id.convert_plus, 1);
        assertEquals("已大于您的积分上限!", toast());
        assertEquals("4", text(c, R.id.convert_num_edit));
        assertEquals("1200积分", text(c, R.id.convert_total_price));
        // Four minus clicks from 4 would reach 0, but the count stops at 1 and the total returns
        // to 300.
        click(c, R.id.convert_reduce, 4);
        assertEquals("1", text(c, R.id.convert_num_edit));
        assertEquals("300积分", text(c, R.id.convert_total_price));
    }

    @Test
    public void wrongPhoneOrEmptyNameIsNotSent() {
        IntegeralConvertActivity c = convert(detail("13800000001", 0));
        // A ten-digit number is rejected with a toast; the next submit's empty name is reported as
        // an error on the field instead.
        submit(c, "张三", "1391234567");
        assertEquals("请输入正确的手机号", toast());
        submit(c, "", "13912345678");
        assertEquals("姓名不能为空", ((EditText) c.findViewById(R.id.name_edit)).getError().toString());
        settle();
        // Neither rejected form reached the server's mall_order request.
        assertNull(server.lastFields("mall_order"));
    }

    @Test
    public void refusedExchangeIsToasted() {
        IntegralDetailActivity d = detail("13800000002", 0);
        // Points are raised locally only after the detail page opened, so the exchange screen's
        // own limit passes and any refusal must come from the server, whose record is then checked
        // to still be 100.
        ShopApplication.UserPF.saveUserPayPoint("1000");
        IntegeralConvertActivity c = convert(d);
        submit(c, "小红", "13800000002");
        waitFor(() -> "积分不足".equals(toast()));
        // A refused exchange leaves both the exchange and the detail screens open.
        assertFalse(c.isFinishing() || d.isFinishing());
        assertEquals("100", server.user("13800000002").getString("integral"));
    }

    @Test
    public void acceptedExchangeLowersPointsAndClosesBothScreens() {
        IntegralDetailActivity d = detail("13800000001", 0);
        IntegeralConvertActivity c = convert(d);
        // One plus click makes the count 2, so pay_integral is 2 × 300 = 600, and the points fall
        // from 1200 to 600 on the server and in preferences.
        click(c, R.id.convert_plus, 1);
        submit(c, "张三", "13912345678");
        waitFor(c::isFinishing);
        assertEquals(Map.of("u_id", "1", "integral_id", "1", "num", "2", "u_name", "张三", "tel", "13912345678",
                "pay_integral", "600"), server.lastFields("mall_order"));
        assertEquals("兑换成功", toast());
        assertTrue(d.isFinishing());
        assertEquals("600", server.user("13800000001").getString("integral"));
        assertEquals("600", ShopApplication.UserPF.readUserPayPoint());
        // Back on the shop, the labels follow the new points
        shopScreen.pause().resume();
        // After the resume the shop shows 600 points, and row 2's label switches to "积分不足".
        ListView list = shopScreen.get().findViewById(R.id.integral_shop_listview);
        waitFor(() -> texts(list.getChildAt(2)).contains("积分不足"));
        assertEquals("我的积分：600", text(shopScreen.get(), R.id.integral_shop_points));
    }

    @Test
    public void exchangeRecordsShowCountStateAndCode() {
        // Collects the rows parsed from list answers by the shared handler.
        List<ConvertEntity> rows = new ArrayList<>();
        HttpResponseHandler h = new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity json) {
                if (json.getObj().startsWith("[")) // the order's answer is no list
                    rows.addAll(FastJsonUtils.getObjectsList(json.getObj(), ConvertEntity.class));
            }
        };
        // Places an order directly, then waits until the server has recorded its fields, so that
        // the list asked for next includes it.
        AppAction.getInstance().postMallorder(app, "1", "2", "3", "张三", "13912345678", "300", h);
        waitFor(() -> server.lastFields("mall_order") != null);
        AppAction.getInstance().postMallList(app, "1", 1, h);
        // Two rows are expected, and the second has a fixed code.
        waitFor(() -> rows.size() == 2);
        ConvertAdapter a = new ConvertAdapter(app, rows);
        View open = a.getView(0, null, null);
        List<String> t = texts(open);
        // The new order's code is generated, so only its form, JF followed by digits, is checked,
        // and it is removed before the other texts are compared.
        assertTrue(t.remove(1).matches("兑换码：JF\\d+"));
        assertEquals(Arrays.asList("环保购物袋", "3个", "未完成"), t);
        assertTrue(colored(open, R.id.exchange_item_right, R.color.convert_green));
        // Passing the first row as convertView checks that a reused row gets its texts and colour
        // reset.
        View done = a.getView(1, open, null);
        assertEquals(Arrays.asList("环保购物袋", "兑换码：JF2015080101", "1个", "已完成"), texts(done));
        assertFalse(colored(done, R.id.exchange_item_right, R.color.convert_green));
    }
}
