/*
 * Builds a menu screen of eight rows that all share one click handler. Four rows open the web view
 * screen with a title and a page key, one opens the feedback screen, one starts the update check
 * and one shows a toast. The exit row asks for confirmation, then wipes the stored user fields and
 * returns to login. onCreate must run initView before initLis, because the listeners are set on
 * the views that initView looks up.
 */
package com.obveria.yitaob2b.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.utils.SystemUtil;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.utils.JPushUtil;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the activity itself so the anonymous dialog listener in onClick can pass it as a
	 * Context without writing MoreActivity.this.
	 */
	private Context context = this;

	private RelativeLayout more_about_layout;
	private RelativeLayout more_privacy_layout;
	private RelativeLayout more_agree_layout;
	private RelativeLayout more_help_layout;
	private RelativeLayout more_share_layout;
	private RelativeLayout more_clera_layout;
	private RelativeLayout more_update_layout;
	private RelativeLayout more_exit_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView; otherwise every findViewById there returns
		// null and initLis fails on its first setOnClickListener.
		setContentView(R.layout.activity_more);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		more_about_layout = (RelativeLayout) findViewById(R.id.more_about_layout);
		more_privacy_layout = (RelativeLayout) findViewById(R.id.more_privacy_layout);
		more_agree_layout = (RelativeLayout) findViewById(R.id.more_agree_layout);
		more_help_layout = (RelativeLayout) findViewById(R.id.more_help_layout);
		more_share_layout = (RelativeLayout) findViewById(R.id.more_share_layout);
		more_clera_layout = (RelativeLayout) findViewById(R.id.more_clera_layout);
		more_update_layout = (RelativeLayout) findViewById(R.id.more_update_layout);
		more_exit_layout = (RelativeLayout) findViewById(R.id.more_exit_layout);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.more_title);
	}

	private void initLis() {
		more_about_layout.setOnClickListener(this);
		more_privacy_layout.setOnClickListener(this);
		more_agree_layout.setOnClickListener(this);
		more_help_layout.setOnClickListener(this);
		more_share_layout.setOnClickListener(this);
		more_clera_layout.setOnClickListener(this);
		more_update_layout.setOnClickListener(this);
		more_exit_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, but only the navigating branches fill it in; the toast,
		// update and exit branches leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_about_layout:// 关于易淘
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.about_app));
			// WEB_URL carries a short page key rather than a full address, and both extra names
			// must match what WebViewActivity reads.
			intent.putExtra("WEB_URL", "yz_about");
			startActivity(intent);
			break;
		case R.id.more_privacy_layout:// 隐私权声明
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.privact_power));
			intent.putExtra("WEB_URL", "privacy");
			startActivity(intent);
			break;
		case R.id.more_agree_layout:// 意见反馈
			intent.setClass(context, AgreeBackActivity.class);
			startActivity(intent);
			break;
		case R.id.more_help_layout:// 使用帮助
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.use_help));
			intent.putExtra("WEB_URL", "help");
			startActivity(intent);
			break;
		case R.id.more_share_layout:// 二维码分享
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.code_share));
			intent.putExtra("WEB_URL", "code_img");
			startActivity(intent);
			break;
		case R.id.more_clera_layout:// 缓存清除
			ToastUtil.Show(context, "缓存清除成功");
			break;
		case R.id.more_update_layout:// 版本更新
			SystemUtil.checkUpdateApp(context);
			break;
		case R.id.more_exit_layout:
			// Logging out is not immediate; all clearing happens only in the positive button's
			// listener.
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示").setMessage("您确定退出登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The login flag is cleared first, then numeric fields are reset to "0" and
					// address and avatar fields to empty strings, so later readers see logged-out
					// values instead of the previous user's data.
					ShopApplication.UserPF.saveIsLogin(false);
					ShopApplication.UserPF.saveUserId("0");
					ShopApplication.UserPF.saveBalance("0");
					ShopApplication.UserPF.saveUserPayPoint("0");
					ShopApplication.UserPF.saveGoodsNum("0");
					ShopApplication.UserPF.saveShopNum("0");
					ShopApplication.UserPF.saveAddressId("");
					ShopApplication.UserPF.saveUserImg("");
					ShopApplication.UserPF.saveAddressId("");
					ShopApplication.UserPF.saveAddressName("");
					ShopApplication.UserPF.saveAddressSel("");
					ShopApplication.UserPF.saveAddressPhone("");

					// Resets the push alias to an empty string before leaving, so it is no longer
					// tied to the user who just logged out.
					JPushUtil.setAlias(context, "", false);
					Intent intentLogin = new Intent(context, LoginActivity.class);
					startActivity(intentLogin);
					// finish removes this screen, so pressing Back on the login screen does not
					// return to the logged-in menu.
					finish();
				}
			}).setNegativeButton("取消", null);
			alert.create().show();

			break;

		default:
			break;
		}

	}

}
