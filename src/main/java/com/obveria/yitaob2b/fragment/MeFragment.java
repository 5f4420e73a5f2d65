/*
 * Shows the user's account page: a header with avatar, nickname and VIP badge, counters for
 * balance, points and favorites, and rows that open order, wallet, address, password, message and
 * settings screens. onCreateView binds the views through initView. Each time the page resumes,
 * onResume reads the login flag from ShopApplication.UserPF. When logged in, it fills the header,
 * routes every clickable row to onClick, and calls update() to fetch the four account figures,
 * store them in UserPF and write them into the counters. When logged out, it shows zero
 * placeholders and routes the same rows to TostClickLis, which sends the user to LoginActivity.
 * getInstance hands out one shared instance until onDestroy clears it.
 */
package com.obveria.yitaob2b.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.activity.AddressListActivity;
import com.obveria.yitaob2b.activity.ChargWebViewActivity;
import com.obveria.yitaob2b.activity.CollectListActivity;
import com.obveria.yitaob2b.activity.CollectShopListActivity;
import com.obveria.yitaob2b.activity.EditMyPwdActivity;
import com.obveria.yitaob2b.activity.IntegralShopActivity;
import com.obveria.yitaob2b.activity.LoginActivity;
import com.obveria.yitaob2b.activity.MessageListActivity;
import com.obveria.yitaob2b.activity.MoreActivity;
import com.obveria.yitaob2b.activity.MyGroupPurchaseActivity;
import com.obveria.yitaob2b.activity.MyInfoActivity;
import com.obveria.yitaob2b.activity.MyOrderActivity;
import com.obveria.yitaob2b.activity.WebViewActivity;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseFragment;
import com.obveria.yitaob2b.entity.FourInfoEntity;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView and passed to the init methods.
     */
    private View view;

    /**
     * Order-status shortcuts; each opens MyOrderActivity with its own status code in onClick.
     */
    private LinearLayout top_menu_1; // 待付款
    private LinearLayout top_menu_2; // 待发货
    private LinearLayout top_menu_3; // 待签收
    private LinearLayout top_menu_4; // 待评价

    private RelativeLayout me_one_layout; // 我的一元购
    private RelativeLayout groupShop_one_layout; // 我的团购
    private LinearLayout goods_collect_LinearLayout; //我的收藏
    private RelativeLayout me_message_layout; // 我的消息
    private LinearLayout shop_collect_LinearLayout; // 关注店铺列表

    private TextView goods_collect; // 收藏的商品
    private TextView shop_collect; // 关注店铺数量

    private RelativeLayout me_order_layout; // 我的订单
    private RelativeLayout me_integral_layout; // 积分商城
    private RelativeLayout me_address_layout; // 收货地址
    private RelativeLayout me_updatepwd_layout; // 修改密码
    private RelativeLayout me_integral_LRT;
    private RelativeLayout me_move_layout; // 设置
    private RelativeLayout me_top_layout; // 顶部布局
    private RelativeLayout me_purse; // 钱包
    private LinearLayout recharge_record; // 充值记录
    private LinearLayout balance; // 余额

    private TextView me_user_name_textview; // 用户名
    private TextView pay_point; // 用户积分
    private RoundImageView me_user_pic; // 用户头像
    private TextView me_balance; // 用户余额
    private ImageView me_vip;

    private LinearLayout point_sel;

    private LinearLayout my_point; // 积分

    /**
     * Host activity captured in onCreateView; onClick and TostClickLis build their intents with
     * it, so they depend on onCreateView having run first.
     */
    private Context context;

    /**
     * Shared instance returned by getInstance; reset to null in onDestroy.
     */
    private static MeFragment meFragment = null;

    /**
     * Base page for the one-yuan purchase list; onClick appends the query separator and the user
     * id.
     */
    private String Myone = "http://www.shop.example/phone_web/yi_goods/yy_list";

    /**
     * One listener shared by every row while the user is logged out.
     */
    private TostClickLis tostLis = new TostClickLis();

    /**
     * Ends in "u_id=", so onClick appends only the user id.
     */
    private String TopUpNotes = "http://www.shop.example/action/ac_shop/chongzhi_list?u_id=";

    /**
     * Creates the fragment lazily on the first call. It checks the field again inside the class
     * lock, so two threads that both pass the first null check still build only one instance.
     * Later calls return that object until onDestroy resets the field.
     */
    public static MeFragment getInstance() {
        if (meFragment == null) {
            synchronized (MeFragment.class) {
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
            }
        }
        return meFragment;
    }

    // 页面随界面销毁时放开单例，不再留住旧界面
    @Override
    public void onDestroy() {
        super.onDestroy();
        meFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout's params are not resolved against container;
        // the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragment_me, null);
        context = getActivity();

        // initView must run here: onResume follows onCreateView and uses every field it assigns.
        // initInfo and initLis are empty in this class.
        initView(view);
        initInfo(view);
        initLis(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so coming back from LoginActivity or after a
        // logout switches the page between its two states.
        boolean isLogin = ShopApplication.UserPF.readIsLogin();
        if (isLogin) {
            // An empty stored image path skips loading and leaves the current picture in place.
            if (!ShopApplication.UserPF.readUserImg().equals("")) {
                ImageLoader.getInstance().displayImage(
                        ShopApplication.UserPF.readUserImg(), me_user_pic,
                        ImageLoaderUtil.getPoints());
            }
            me_user_name_textview.setText(ShopApplication.UserPF.readUserNickName());
            // Every clickable row goes to onClick, replacing tostLis if the page was last shown in
            // the logged-out state.
            me_order_layout.setOnClickListener(this);
            me_integral_layout.setOnClickListener(this);
            me_address_layout.setOnClickListener(this);
            me_updatepwd_layout.setOnClickListener(this);
            me_move_layout.setOnClickListener(this);
            me_top_layout.setOnClickListener(this);
            top_menu_1.setOnClickListener(this);
            top_menu_2.setOnClickListener(this);
            top_menu_3.setOnClickListener(this);
            top_menu_4.setOnClickListener(this);
            me_purse.setOnClickListener(this);
            balance.setOnClickListener(this);
            recharge_record.setOnClickListener(this);
            my_point.setOnClickListener(this);
            me_one_layout.setOnClickListener(this);
            groupShop_one_layout.setOnClickListener(this);
            goods_collect_LinearLayout.setOnClickListener(this);
            me_message_layout.setOnClickListener(this);
            shop_collect_LinearLayout.setOnClickListener(this);

            // The badge shows only for the exact string "1"; any other stored value hides it.
            if (ShopApplication.UserPF.readVip().equals("1")) {
                me_vip.setVisibility(View.VISIBLE);
            } else {
                me_vip.setVisibility(View.GONE);
            }
            // Fetches fresh figures; until the response arrives, the counters keep whatever text
            // they had before.
            update();
        } else {
            // The logged-out state resets each figure, so a previous user's numbers do not stay on
            // screen.
            me_user_name_textview.setText(getResources().getString(R.string.you_no_login));
            me_user_pic.setImageResource(R.drawable.indphoto);
            me_balance.setText("￥0");
            goods_collect.setText("0");
            shop_collect.setText("0");
            pay_point.setText("0");
            // The same nineteen views bound in the logged-in branch now go to tostLis, so any tap
            // leads to login.
            me_order_layout.setOnClickListener(tostLis);
            me_integral_layout.setOnClickListener(tostLis);
            me_purse.setOnClickListener(tostLis);
            me_address_layout.setOnClickListener(tostLis);
            me_updatepwd_layout.setOnClickListener(tostLis);
            me_move_layout.setOnClickListener(tostLis);
            me_top_layout.setOnClickListener(tostLis);
            top_menu_1.setOnClickListener(tostLis);
            top_menu_2.setOnClickListener(tostLis);
            top_menu_3.setOnClickListener(tostLis);
            top_menu_4.setOnClickListener(tostLis);
            balance.setOnClickListener(tostLis);
            recharge_record.setOnClickListener(tostLis);
            my_point.setOnClickListener(tostLis);
            me_one_layout.setOnClickListener(tostLis);
            groupShop_one_layout.setOnClickListener(tostLis);
            goods_collect_LinearLayout.setOnClickListener(tostLis);
            me_message_layout.setOnClickListener(tostLis);
            shop_collect_LinearLayout.setOnClickListener(tostLis);
            me_vip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        // Each cast must match the widget type in R.layout.fragment_me; a mismatch throws
        // ClassCastException here.
        top_menu_1 = (LinearLayout) view.findViewById(R.id.top_menu_1);
        top_menu_2 = (LinearLayout) view.findViewById(R.id.top_menu_2);
        top_menu_3 = (LinearLayout) view.findViewById(R.id.top_menu_3);
        top_menu_4 = (LinearLayout) view.findViewById(R.id.top_menu_4);

        me_order_layout = (RelativeLayout) view.findViewById(R.id.me_order_layout);
        me_integral_layout = (RelativeLayout) view.findViewById(R.id.me_integral_layout);
        me_address_layout = (RelativeLayout) view.findViewById(R.id.me_address_layout);
        me_updatepwd_layout = (RelativeLayout) view.findViewById(R.id.me_updatepwd_layout);
        me_move_layout = (RelativeLayout) view.findViewById(R.id.me_move_layout);
        me_top_layout = (RelativeLayout) view.findViewById(R.id.me_top_layout);

        me_user_name_textview = (TextView) view.findViewById(R.id.me_user_name_textview);
        pay_point = (TextView) view.findViewById(R.id.pay_point);
        me_user_pic = (RoundImageView) view.findViewById(R.id.me_user_pic);

        balance = (LinearLayout) view.findViewById(R.id.balance);
        recharge_record = (LinearLayout) view.findViewById(R.id.recharge_record);
        me_purse = (RelativeLayout) view.findViewById(R.id.me_purse);

        my_point = (LinearLayout) view.findViewById(R.id.my_point);

        me_balance = (TextView) view.findViewById(R.id.me_balance);
        goods_collect = (TextView) view.findViewById(R.id.goods_collect);
        shop_collect = (TextView) view.findViewById(R.id.shop_collect);

        me_one_layout = (RelativeLayout) view.findViewById(R.id.me_one_layout);
        groupShop_one_layout = (RelativeLayout) view.findViewById(R.id.groupShop_one_layout);
        goods_collect_LinearLayout = (LinearLayout) view.findViewById(R.id.goods_collect_LinearLayout);
        me_message_layout = (RelativeLayout) view.findViewById(R.id.me_message_layout);

        me_vip = (ImageView) view.findViewById(R.id.me_vip);

        shop_collect_LinearLayout = (LinearLayout) view.findViewById(R.id.shop_collect_LinearLayout);

        // Hidden at creation, so the one-yuan row and its onClick branch are reachable only if the
        // row is made visible again.
        me_one_layout.setVisibility(View.GONE);
    }

    @Override
    protected void initInfo(View view) {
    }

    @Override
    protected void initLis(View view) {
    }

    @Override
    public void onClick(View v) {
        // The matching case fills this one intent, and it is started after the switch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.me_top_layout:
                intent.setClass(context, MyInfoActivity.class);
                break;
            case R.id.my_point:// 积分
                intent.setClass(context, IntegralShopActivity.class);
                break;
            case R.id.shop_collect_LinearLayout:// 关注的店铺数量
                intent.setClass(context, CollectShopListActivity.class);
                break;
            case R.id.goods_collect_LinearLayout:
                intent.setClass(getActivity(), CollectListActivity.class);// 收藏的商品数量
                break;
            case R.id.me_order_layout:// 我的订单
                intent.setClass(context, MyOrderActivity.class);
                // The status extra selects the order list: "0" from the main orders row and "1",
                // "2", "3" from the first three shortcuts. The awaiting-review shortcut passes
                // "5", not "4".
                intent.putExtra("status", "0");
                break;
            case R.id.top_menu_1:// 待付款
                intent.setClass(context, MyOrderActivity.class);
                intent.putExtra("status", "1");
                break;
            case R.id.top_menu_2:// 待发货
                intent.setClass(context, MyOrderActivity.class);
                intent.putExtra("status", "2");
                break;
            case R.id.top_menu_3:// 待签收
                intent.setClass(context, MyOrderActivity.class);
                intent.putExtra("status", "3");
                break;
            case R.id.top_menu_4:// 待评价
                intent.setClass(context, MyOrderActivity.class);
                intent.putExtra("status", "5");
                break;
            case R.id.me_purse:// 我的钱包
                // The wallet and balance rows open the same screen with no extras.
                intent.setClass(context, ChargWebViewActivity.class);
                break;
            case R.id.balance:// 余额
                intent.setClass(context, ChargWebViewActivity.class);
                break;
            case R.id.recharge_record:// 充值记录
                intent.setClass(getActivity(), WebViewActivity.class);
                // For user id 42 the URL extra ends in "u_id=42"; the page title travels in
                // WEB_TITLE.
                intent.putExtra("URL", TopUpNotes + ShopApplication.UserPF.readUserId());
                intent.putExtra("WEB_TITLE", "充值记录");
                break;
            case R.id.me_integral_layout:
                intent.setClass(context, IntegralShopActivity.class);
                break;
            case R.id.groupShop_one_layout:
                intent.setClass(getActivity(),
                        MyGroupPurchaseActivity.class);
                break;
            case R.id.me_one_layout:
                intent.setClass(getActivity(), WebViewActivity.class);
                // Myone has no query string, so the separator is added here; user id 42 gives
                // Myone followed by "?u_id=42".
                intent.putExtra("URL", Myone + "?u_id="
                        + ShopApplication.UserPF.readUserId());
                intent.putExtra("WEB_TITLE", "我的一元购");
                break;
            case R.id.me_message_layout:
                intent.setClass(context, MessageListActivity.class);
                break;
            case R.id.me_address_layout:
                intent.setClass(context, AddressListActivity.class);
                break;
            case R.id.me_updatepwd_layout:
                intent.setClass(context, EditMyPwdActivity.class);
                break;
            case R.id.me_move_layout:
                intent.setClass(context, MoreActivity.class);
                break;
            // Header message icon; opens the same message list as me_message_layout.
            case R.id.window_head_right_image_one:
                intent.setClass(context, MessageListActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * Inner rather than static because it uses the enclosing fragment's context and startActivity.
     * It opens LoginActivity first, then shows the prompt toast.
     */
    public class TostClickLis implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intentLogin = new Intent(context, LoginActivity.class);
            startActivity(intentLogin);
            ToastUtil.Show(context, "请登录后操作");
        }
    }

    public void update() {
        // Sends the stored user id. Only onResponeseSucess is overridden here, so a failed request
        // leaves the counters as they were.
        AppAction.getInstance().postUserFourInfo(getActivity(),
                ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(
                            int code, BaseJsonEntity baseJson) {
                        // The response's obj payload is parsed into FourInfoEntity. The four
                        // figures are saved to UserPF first and then read back, so the counters
                        // show what UserPF holds.
                        FourInfoEntity entity = FastJsonUtils
                                .parseObject(baseJson.getObj(), FourInfoEntity.class);
                        ShopApplication.UserPF.saveBalance(entity.getMy_money());
                        ShopApplication.UserPF.saveUserPayPoint(entity.getIntegral());
                        ShopApplication.UserPF.saveGoodsNum(entity.getGoods_num());
                        ShopApplication.UserPF.saveShopNum(entity.getShop_num());

                        // The logged-in balance carries a label prefix: a stored balance of
                        // "12.50" shows as 余额：￥12.50, unlike the bare ￥0 of the logged-out state.
                        me_balance.setText("余额：￥" + ShopApplication.UserPF.readBalance());

                        goods_collect.setText(ShopApplication.UserPF.readGoodsNum());

                        shop_collect.setText(ShopApplication.UserPF.readShopNum());

                        pay_point.setText(ShopApplication.UserPF.readUserPayPoint());
                    }
                });
    }
}
