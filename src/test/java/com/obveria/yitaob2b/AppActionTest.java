/*
 * Calls AppAction's request methods directly against ShopTestCase's server and checks the decoded
 * answers as well as the state the server keeps. Each request gets a Rec handler through call,
 * which blocks in waitFor until either callback fires. ok, get and col require success and parse
 * the obj payload as a JSON object or array; refused requires failure and returns its message.
 * Tests chain calls so one call's effect (balance, points, defaults, lists) is checked by a later
 * one.
 */
package com.obveria.yitaob2b;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.SystemUtil;
import com.obveria.yitaob2b.action.AppAction;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class AppActionTest extends ShopTestCase {
    private final AppAction a = AppAction.getInstance();

    /**
     * Records which callback fired and with what; done is what waitFor polls.
     */
    static class Rec extends HttpResponseHandler {
        BaseJsonEntity ok;
        String fail;
        boolean done;

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity e) {
            ok = e;
            done = true;
        }

        @Override
        public void onResponeseFail(Throwable t, String msg) {
            fail = msg;
            done = true;
        }
    }

    private Rec call(Consumer<HttpResponseHandler> c) {
        Rec r = new Rec();
        c.accept(r);
        waitFor(() -> r.done);
        return r;
    }

    private BaseJsonEntity ok(Consumer<HttpResponseHandler> c) {
        Rec r = call(c);
        // The failure message is passed as the assert message, so a refusal shows the server's
        // text.
        assertNull(r.fail, r.fail);
        return r.ok;
    }

    private String get(Consumer<HttpResponseHandler> c, String field) {
        return JSON.parseObject(ok(c).getObj()).getString(field);
    }

    /** The field's values over the rows the call answers. */
    private List<String> col(Consumer<HttpResponseHandler> c, String field) {
        // obj must be a JSON array; an empty page gives an empty list, which matches asList().
        JSONArray rows = JSON.parseArray(ok(c).getObj());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            out.add(rows.getJSONObject(i).getString(field));
        }
        return out;
    }

    private String refused(Consumer<HttpResponseHandler> c) {
        Rec r = call(c);
        // A refusal must bring no success object and a non-null message.
        assertNull(r.ok);
        assertNotNull(r.fail);
        return r.fail;
    }

    private String money(String phone) {
        return server.user(phone).getString("my_money");
    }

    @Test
    public void listKeysHandTheServersFilteredPagesWithFieldsDecoded() {
        // fruit (cate 110, level 2) priced 10..20, cheapest first
        assertEquals(asList("1", "5", "4", "7", "11", "3"), col(h -> a.getProductList(app, "110", 1, "h_price", "2", "", "", "10", "20", "1", "0", h), "goods_id"));
        // All six matches fit on page 1, so page 2 is empty.
        assertEquals(asList(), col(h -> a.getProductList(app, "110", 2, "h_price", "2", "", "", "10", "20", "1", "0", h), "goods_id"));
        // shops in 南岗区, nearest first from shop 1's door; cate_id -1 is left out
        assertEquals(asList("1", "8", "2", "3"), col(h -> a.getShopList(app, 1, "45.75", "126.63", "1", "0", "-1", "1", h), "shop_id"));
        assertNull(server.lastFields("shop_list").get("cate_id"));
        assertEquals(asList(), col(h -> a.getShopList(app, 2, "45.75", "126.63", "1", "0", "-1", "1", h), "shop_id"));
        // best sellers first
        assertEquals(asList("阿克苏冰糖心苹果", "红富士苹果"), col(h -> a.getSerchList(app, "苹果", 1, "1", "0", h), "goods_name"));
        assertEquals("苹果", server.lastFields("product_serch").get("like_message"));
    }

    @Test
    public void refusalsUnknownKeysAndADeadServerReachOnFail() throws Exception {
        assertEquals("专题不存在", refused(h -> a.getSpectalList(app, "99", 1, "1", "0", h)));
        // Only the failure path is checked here, not the message.
        refused(h -> a.getInfoForPay(app, "1", "5", h));
        int port;
        // Binding port 0 yields a free port; closing it leaves nothing listening there, so the
        // next request fails to connect and must still end in onFail.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        BaseApplication.BASE_SHAREPREFERENCE.saveBase_Url("http://127.0.0.1:" + port + "/");
        refused(h -> a.getAreaList(app, h));
    }

    @Test
    public void checkUpdateOpensTheUpdateAddressOnlyWhenNewer() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        // Version 2 counts as newer, so the app opens the download address; version 1 counts as
        // current and only a toast appears.
        server.setVersion(2);
        SystemUtil.checkUpdateApp(app);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent open = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.baseUrl() + "download/app.apk", open.getDataString());
        server.setVersion(1);
        SystemUtil.checkUpdateApp(app);
        waitFor(() -> "当前已是最新版本".equals(toast()));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void account() throws Exception {
        assertEquals("密码错误", refused(h -> a.login(app, "13800000001", "bad", "1", "", h)));
        assertEquals("小明", get(h -> a.login(app, "13800000001", "123456", "1", "", h), "user_nickname"));
        // The sent code is kept by the server, which lets the registration below go through.
        ok(h -> a.sendCode(app, "13700000009", "1", h));
        assertNotNull(server.sentCode("13700000009"));
        ok(h -> a.register(app, "13700000009", "pw1", "1", "", "新人", h));
        assertEquals("该手机号已注册", refused(h -> a.register(app, "13700000009", "pw1", "1", "", "新人", h)));
        assertEquals("两次输入的密码不一致", refused(h -> a.getForget_pwd(app, "13700000009", "pw2", "pw3", h)));
        ok(h -> a.getForget_pwd(app, "13700000009", "pw2", "pw2", h));
        assertEquals("新人", get(h -> a.login(app, "13700000009", "pw2", "1", "", h), "user_nickname"));
        // Switches the current user; editMyPwd and updateUserInfo below act on user 2, whose old
        // password is "abc123".
        login("13800000002");
        assertEquals("原密码错误", refused(h -> a.editMyPwd(app, "x", "new1", h)));
        ok(h -> a.editMyPwd(app, "abc123", "new1", h));
        ok(h -> a.updateUserInfo(app, "小红红", "1", h));
        assertEquals("小红红", get(h -> a.login(app, "13800000002", "new1", "1", "", h), "user_nickname"));
        File pic = File.createTempFile("head", ".jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // A 3-byte temp file is uploaded; the returned address must serve exactly those 3 bytes.
        String url = get(h -> a.uploadHeadImg(app, pic.getPath(), h), "user_pic");
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        assertEquals("100", get(h -> a.getIntegrl(app, "2", h), "integral"));
        assertEquals("0", get(h -> a.postUserFourInfo(app, "2", h), "goods_num"));
    }

    @Test
    public void addresses() {
        login("13900000003");
        // A user with no addresses has no default yet.
        assertEquals("暂无默认收货地址", refused(h -> a.getDefaultAddress(app, h)));
        assertEquals("请输入正确的手机号", refused(h -> a.postAddressInsert(app, "红军街1号", "王五", "123", "", "", "", h)));
        String one = get(h -> a.postAddressInsert(app, "红军街1号", "王五", "13900000003", "45.7", "126.6", "1单元", h), "addr_id");
        String two = get(h -> a.postAddressInsert(app, "果戈里大街2号", "王五", "13900000003", "45.7", "126.6", "", h), "addr_id");
        // The first address added becomes the default; IsAddress then moves the default to the
        // second.
        assertEquals(one, get(h -> a.getDefaultAddress(app, h), "addr_id"));
        ok(h -> a.IsAddress(app, two, h));
        assertEquals(two, get(h -> a.getDefaultAddress(app, h), "addr_id"));
        ok(h -> a.postAddressUpdate(app, one, "王六", "13900000003", "", "", "红军街1号", "2单元", h));
        assertEquals(asList("王五", "王六"), col(h -> a.postMyAddress(app, 1, h), "consignee"));
        ok(h -> a.postDelAddress(app, two, h));
        assertEquals(asList(one), col(h -> a.postMyAddress(app, 1, h), "addr_id"));
        // Deleting the default address leaves only the first, which is the default again.
        assertEquals(one, get(h -> a.getDefaultAddress(app, h), "addr_id"));
    }

    @Test
    public void collections() {
        login("13800000001");
        ok(h -> a.postDelCollect(app, "1", h));
        assertEquals(asList("16"), col(h -> a.postMyCollect(app, 1, h), "goods_id"));
        // A second delete of the same favourite is refused because the first one removed it.
        assertEquals("收藏不存在", refused(h -> a.postDelCollect(app, "1", h)));
        ok(h -> a.postCollectShop(app, "1", "2", h));
        // The newly followed shop 2 is listed before shop 1.
        assertEquals(asList("2", "1"), col(h -> a.postCollectShoplis(app, "1", "1", h), "shop_id"));
        assertEquals("已关注该店铺", refused(h -> a.postCollectShop(app, "1", "2", h)));
        // The call answers is_collect "0" and shop 1 then drops out of the list, going from [2, 1]
        // to [2], so it unfollows a shop that was followed.
        assertEquals("0", get(h -> a.postIfCollectShop(app, "1", "1", h), "is_collect"));
        assertEquals(asList("2"), col(h -> a.postCollectShoplis(app, "1", "1", h), "shop_id"));
    }

    @Test
    public void messages() {
        // User 1 starts with three messages; deleting all clears only user 1's, user 2 keeps
        // message 4, and unknown user 99 is refused.
        assertEquals(3, col(h -> a.postMessage(app, 1, "1", h), "msg_id").size());
        ok(h -> a.getDelateAllMessage(app, "1", h));
        assertEquals(asList(), col(h -> a.postMessage(app, 1, "1", h), "msg_id"));
        assertEquals(asList("4"), col(h -> a.postMessage(app, 1, "2", h), "msg_id"));
        assertEquals("用户不存在，请先登录", refused(h -> a.getDelateAllMessage(app, "99", h)));
    }

    @Test
    public void orders() {
        login("13800000001");
        String id = get(h -> a.postInsertOrder(app, "1", "", "", "", "尽快", "[{\"goods_id\":\"1\",\"num\":\"2\"}]", "", "0", "", "1", "23.04", "1", h), "order_id");
        // The order total comes off the balance: 500.00 − 23.04 = 476.96.
        assertEquals("476.96", money("13800000001"));
        assertEquals(id, col(h -> a.postMyOrder(app, 1, "2", h), "order_id").get(0));
        ok(h -> a.getDeleteOrder(app, id, h));
        // With the new order deleted, the state "2" list shows the seeded orders 6, 5, 4.
        assertEquals(asList("6", "5", "4"), col(h -> a.postMyOrder(app, 1, "2", h), "order_id"));
        ok(h -> a.postCommentInsert(app, "很新鲜", "5", "2", "10", "1", h));
        assertEquals(asList("很新鲜"), col(h -> a.postGoodsCommentInsert(app, "10", h), "comment"));
        // After being commented on, order 10 is listed under state "4", and a second comment on it
        // is refused.
        assertEquals(asList("10"), col(h -> a.postMyOrder(app, 1, "4", h), "order_id"));
        assertEquals("该订单不能评价", refused(h -> a.postCommentInsert(app, "再评", "5", "2", "10", "1", h)));
    }

    @Test
    public void groupOrders() {
        login("13800000001");
        ok(h -> a.insertGroupOrder(app, "1", "1", "周末", "1", "红富士苹果", "2", h));
        assertEquals("0", col(h -> a.getGroupOrderList(app, "1", 1, h), "order_state").get(0));
        // Paying the group order moves its state from "0" to "1" and takes 23.04 from the 500.00
        // balance.
        ok(h -> a.postGroupInsertOrder(app, "1", "23.04", "23.04", "", "1", "1", "1", "1", h));
        assertEquals("1", col(h -> a.getGroupOrderList(app, "1", 1, h), "order_state").get(0));
        assertEquals("476.96", money("13800000001"));
        assertEquals("余额不足", refused(h -> a.postGroupInsertOrder(app, "3", "39.90", "39.90", "", "8", "1", "1", "2", h)));
        // User 2 holds 20.00, below 39.90, so the payment is refused and the balance is unchanged.
        assertEquals("20.00", money("13800000002"));
    }

    @Test
    public void points() {
        assertEquals(asList("1", "1", "1", "0", "2"), col(h -> a.postMall(app, "1", "1", h), "result_type"));
        // The exchange costs 600 points; the balance answered and read back is 600 and the point
        // log shows −600. An 800-point exchange is then refused because only 600 remain.
        assertEquals("600", get(h -> a.postMallorder(app, "1", "1", "2", "张明", "13800000001", "600", h), "integral"));
        assertEquals("600", get(h -> a.getIntegrl(app, "1", h), "integral"));
        assertEquals("保温杯", col(h -> a.postMallList(app, "1", 1, h), "integral_name").get(0));
        assertEquals("-600", col(h -> a.postPointList(app, "1", "1", h), "points").get(0));
        assertEquals("积分不足", refused(h -> a.postMallorder(app, "1", "3", "1", "张明", "13800000001", "800", h)));
    }

    @Test
    public void feedbackAndGame() {
        login("13800000002");
        ok(h -> a.addAgree(app, "送货很快", h));
        assertEquals("送货很快", server.lastFields("feedback").get("feed_desc"));
        assertEquals(asList("送货很快"), col(h -> a.getAgrreList(app, h), "feed_desc"));
        // Feedback made only of whitespace is refused by the server.
        assertEquals("反馈内容不能为空", refused(h -> a.addAgree(app, " ", h)));
        assertEquals(server.baseUrl() + "page/game", get(h -> a.getLuckBigTurntable(app, h), "game_url"));
    }

    @Test
    public void paymentsAnswerUnpaid() {
        // The payment call answers success, but its message says the order is unpaid; the second
        // payment reports pay_state "0", and the balance stays at 500.00.
        BaseJsonEntity an = ok(h -> a.postZhiFu(app, "1", "1", "10.00", "10.00", h));
        assertEquals("支付服务不可用，订单未支付", an.getMessage());
        assertEquals("0", get(h -> a.postzZhifuYy(app, "1", "1", "17.90", "3", h), "pay_state"));
        assertEquals("500.00", money("13800000001"));
        // A zero amount is refused outright rather than answered as unpaid.
        assertEquals("金额错误", refused(h -> a.postZhiFu(app, "1", "1", "0", "0", h)));
    }
}
