/*
 * Robolectric UI tests for account screens, run against the server held in ShopTestCase. They
 * drive real activities by typing and clicking, then check toasts, field errors, started intents,
 * the UserPF values and the alias in the "jpush" preferences, as well as what the server received
 * or stored. click idles the main looper so that work posted by a tap runs before the asserts;
 * waitFor and waitToast poll for results that depend on a server answer.
 */
package com.obveria.yitaob2b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.yitaob2b.activity.AgreeBackActivity;
import com.obveria.yitaob2b.activity.EditMyPwdActivity;
import com.obveria.yitaob2b.activity.InputTextActivity;
import com.obveria.yitaob2b.activity.LoginActivity;
import com.obveria.yitaob2b.activity.MoreActivity;
import com.obveria.yitaob2b.activity.MyInfoActivity;
import com.obveria.yitaob2b.activity.WebViewActivity;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.app.UserPF;
import com.obveria.yitaob2b.fragment.TabMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends ShopTestCase {

    /**
     * Static preferences on ShopApplication, so every test reads the values the last login or
     * logout left behind.
     */
    private static UserPF pf() {
        return ShopApplication.UserPF;
    }

    /**
     * The tests treat null here as no alias stored, and "1" as user 1's alias.
     */
    private String alias() {
        return app.getSharedPreferences("jpush", 0).getString("alias", null);
    }

    private static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    /**
     * Returns the field so callers can check its error afterwards.
     */
    private static EditText type(Activity a, int id, String text) {
        field(a, id).setText(text);
        return field(a, id);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the handlers the click posted, so state changed by the click is visible to the next
        // assert.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Used where the toast only appears after a server answer, unlike toast() read directly after
     * a local check.
     */
    private void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    private static AlertDialog dialog() {
        // Picks up whichever AlertDialog was shown last, so tests must open the dialog they want
        // just before calling this.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void loginRefusedThenAcceptedAndMeTabShowsUser() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.login_phone_edittext, "13800000001");
        type(a, R.id.login_pwd_edittext, "000000");
        click(a, R.id.login_btn);
        waitToast("密码错误");
        // A refused login must leave the logged-out defaults untouched: no login flag, user id
        // "0", no alias, and the screen still open.
        assertFalse(pf().readIsLogin());
        assertEquals("0", pf().readUserId());
        assertNull(alias());
        assertFalse(a.isFinishing());

        type(a, R.id.login_pwd_edittext, "123456");
        click(a, R.id.login_btn);
        waitFor(a::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(pf().readIsLogin());
        // The image is stored as a full address, base URL plus the server's relative path, and the
        // alias is set to the user id "1".
        assertEquals(Arrays.asList("1", "小明", server.baseUrl() + "img/user1.png", "1", "1", "1"), Arrays.asList(pf().readUserId(),
                pf().readUserNickName(), pf().readUserImg(), pf().readUserSex(), pf().readVip(), alias()));

        TabMainActivity main = start(TabMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(4).performClick();
        // The balance is waited on because it comes from its own request; once it shows, the name
        // and counters are checked too.
        waitFor(() -> text(main, R.id.me_balance).equals("余额：￥500.00"));
        assertEquals(Arrays.asList("小明", "2", "1", "1200"), Arrays.asList(text(main, R.id.me_user_name_textview),
                text(main, R.id.goods_collect), text(main, R.id.shop_collect), text(main, R.id.pay_point)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_vip).getVisibility());
    }

    @Test
    public void profileEditRejectsEmptyNicknameThenSaves() {
        login("13800000001");
        MyInfoActivity a = start(MyInfoActivity.class);
        EditText name = field(a, R.id.info_name_editext);
        assertEquals("小明", name.getText().toString());
        assertEquals("男", text(a, R.id.info_sex_textview));
        // Before editing starts, the name is read-only and the save button is hidden; the head's
        // right image switches both on.
        assertFalse(name.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.info_sure_btn).getVisibility());

        click(a, R.id.window_head_right_image_one);
        assertEquals("编辑资料", text(a, R.id.window_head_name));
        assertTrue(name.isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.info_sure_btn).getVisibility());
        type(a, R.id.info_name_editext, "");
        click(a, R.id.info_sure_btn);
        // An empty nickname is caught on the client, as an error on the field.
        assertEquals("昵称不能为空", name.getError().toString());

        type(a, R.id.info_name_editext, "阿明");
        click(a, R.id.info_sex_textview);
        // Item 0 of the sex dialog is 女, which is sent and stored as sex "0".
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("女", text(a, R.id.info_sex_textview));
        click(a, R.id.info_sure_btn);
        waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals(Arrays.asList("1", "阿明", "0"), Arrays.asList(server.lastFields("yz_edit_info").get("u_id"),
                server.lastFields("yz_edit_info").get("user_nickname"), server.lastFields("yz_edit_info").get("sex")));
        assertEquals("阿明", pf().readUserNickName());
        assertEquals("0", pf().readUserSex());
    }

    /** Answers a started camera/crop intent as the device does: a PNG into its EXTRA_OUTPUT file, then RESULT_OK. */
    private byte[] answer(Activity a, Intent asked, int size) throws Exception {
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
        return Files.readAllBytes(new File(out.getPath()).toPath());
    }

    /** Runs with native graphics, as the app is started (StartExample). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        login("13800000001");
        MyInfoActivity a = start(MyInfoActivity.class);
        click(a, R.id.info_pic_layout);
        shadowOf(dialog()).clickOnItem(0);
        // The camera request carries the file the photo should be written to in EXTRA_OUTPUT.
        Intent camera = started(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        answer(a, camera, 8);
        Intent crop = started(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop step must read the very file the camera wrote.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // The crop is answered with a 4-pixel image, different from the camera's 8, so later
        // checks can tell which image was used.
        byte[] png = answer(a, crop, 4);
        waitToast("头像上传成功");

        assertEquals("1", server.lastFields("yz_upload_pic").get("u_id"));
        String pic = server.user("13800000001").getString("user_pic");
        assertTrue(pic.startsWith("/upload/"));
        // The server stores a path beginning with "/upload/"; the app keeps base URL plus that
        // path without its leading slash.
        assertEquals(server.baseUrl() + pic.substring(1), pf().readUserImg());
        try (InputStream in = new URL(pf().readUserImg()).openStream()) {
            // The image served from the stored address must be byte for byte the cropped PNG.
            assertArrayEquals(png, in.readAllBytes());
        }
        // A width of 4 shows that the cropped image, not the camera shot, is displayed.
        assertEquals(4, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.info_user_pic)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void passwordChangeChecksConfirmationAndOldPassword() {
        login("13800000002");
        EditMyPwdActivity a = start(EditMyPwdActivity.class);
        type(a, R.id.pwd_old_edittext, "abc123");
        type(a, R.id.pwd_new_edittext, "xyz789");
        EditText sure = type(a, R.id.pwd_sure_edittext, "xyz780");
        click(a, R.id.pwd_sure_btn);
        assertEquals("确认密码错误", sure.getError().toString());
        // settle lets any request start, so a null for "edit_pass" proves the mismatch was refused
        // without contacting the server.
        settle();
        assertNull(server.lastFields("edit_pass"));

        type(a, R.id.pwd_sure_edittext, "xyz789");
        // The confirmation now matches, so this wrong old password reaches the server, which
        // refuses it and keeps "abc123".
        type(a, R.id.pwd_old_edittext, "abc124");
        click(a, R.id.pwd_sure_btn);
        waitToast("原密码错误");
        assertFalse(a.isFinishing());
        assertEquals("abc123", server.user("13800000002").getString("user_pass"));

        type(a, R.id.pwd_old_edittext, "abc123");
        click(a, R.id.pwd_sure_btn);
        waitFor(a::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("xyz789", server.user("13800000002").getString("user_pass"));
    }

    @Test
    public void settingsRowsAndLogout() {
        login("13800000001");
        // Non-default values are seeded so the logout below can be seen to reset each of them.
        pf().saveUserImg("u.png");
        pf().saveAddressId("4");
        pf().saveBalance("500.00");
        app.getSharedPreferences("jpush", 0).edit().putString("alias", "1").commit();
        MoreActivity m = start(MoreActivity.class);
        // Rows pair by index with want: the expected page title, then the address key passed to
        // WebViewActivity.
        int[] rows = {R.id.more_about_layout, R.id.more_privacy_layout, R.id.more_help_layout, R.id.more_share_layout};
        String[][] want = {{"关于我们", "yz_about"}, {"隐私权声明", "privacy"}, {"使用帮助", "help"}, {"二维码分享", "code_img"}};
        for (int i = 0; i < rows.length; i++) {
            click(m, rows[i]);
            Intent web = started(m);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertArrayEquals(want[i], new String[]{web.getStringExtra("WEB_TITLE"), web.getStringExtra("WEB_URL")});
        }
        click(m, R.id.more_agree_layout);
        assertEquals(AgreeBackActivity.class.getName(), started(m).getComponent().getClassName());
        click(m, R.id.more_clera_layout);
        assertEquals("缓存清除成功", toast());
        click(m, R.id.more_update_layout);
        waitToast("当前已是最新版本");

        click(m, R.id.more_exit_layout);
        // The negative button cancels the logout: the user stays logged in, the alias is kept,
        // nothing is started and the screen stays open.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(pf().readIsLogin());
        assertEquals("1", alias());
        assertNull(started(m));
        assertFalse(m.isFinishing());

        click(m, R.id.more_exit_layout);
        assertEquals("您确定退出登录？", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(pf().readIsLogin());
        // Logout restores the defaults: user id "0", empty image and address, balance "0".
        assertEquals(Arrays.asList("0", "", "", "0"), Arrays.asList(pf().readUserId(), pf().readUserImg(),
                pf().readAddressId(), pf().readBalance()));
        assertNull(alias());
        assertEquals(LoginActivity.class.getName(), started(m).getComponent().getClassName());
        assertTrue(m.isFinishing());
    }

    @Test
    public void feedbackEmptyIsRefusedThenSentAndListed() {
        login("13800000001");
        AgreeBackActivity a = start(AgreeBackActivity.class);
        ListView list = (ListView) a.findViewById(R.id.agree_listview);
        // The list starts with the user's one existing feedback entry.
        waitFor(() -> list.getCount() == 1);
        click(a, R.id.agree_submit_btn);
        assertEquals("反馈内容不能为空", field(a, R.id.agree_text_edittext).getError().toString());
        settle();
        // Empty feedback is refused on the client, so no "feedback" request is ever sent.
        assertNull(server.lastFields("feedback"));

        type(a, R.id.agree_text_edittext, "希望晚上也能送货");
        click(a, R.id.agree_submit_btn);
        waitFor(() -> list.getCount() == 2);
        assertEquals("提交成功", toast());
        assertEquals("", field(a, R.id.agree_text_edittext).getText().toString());
        // The new entry appears at position 0, ahead of the older one, marked as not yet answered.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("希望晚上也能送货", ((TextView) row.findViewById(R.id.item_agree_info_textview)).getText().toString());
        assertEquals("未回复", ((TextView) row.findViewById(R.id.item_agree_type_textview)).getText().toString());
    }

    @Test
    public void textInputLimitAndResult() {
        Intent in = new Intent(app, InputTextActivity.class).putExtra("title", "店铺简介").putExtra("text", "abc");
        ActivityController<InputTextActivity> c = Robolectric.buildActivity(InputTextActivity.class, in).setup();
        InputTextActivity a = c.get();
        assertEquals("店铺简介", text(a, R.id.window_head_name));
        assertEquals("3/300", text(a, R.id.input_size_textview));
        // 300 copies of one character fill the input exactly to the 300 limit.
        String full = new String(new char[300]).replace('\0', '字');
        EditText et = type(a, R.id.input_text_editext, full);
        assertEquals("300/300", text(a, R.id.input_size_textview));
        et.setSelection(300);
        // A 301st character is rejected: a toast is shown, the text is left as it was and the
        // counter stays at 300/300.
        et.getText().insert(300, "多");
        assertEquals("你输入的字数已经超过了限制！", toast());
        assertEquals(full, et.getText().toString());
        assertEquals("300/300", text(a, R.id.input_size_textview));

        // The head's right text returns RESULT_OK with the edited text in the "text" extra.
        click(a, R.id.window_head_right_text);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(full, shadowOf(a).getResultIntent().getStringExtra("text"));
    }
}
