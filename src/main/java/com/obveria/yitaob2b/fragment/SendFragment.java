/*
 * Shows a menu of feature rows that open a code scanner, other activities or a web page, or only
 * show a coming-soon toast. Click listeners are not set in initLis but in onResume, chosen by the
 * stored login state each time the page resumes. Logged-in users get this fragment's onClick,
 * while everyone else gets TostClickLis, which opens the login screen. Because the listeners are
 * set again on every resume, coming back after logging in makes the rows act normally.
 */
package com.obveria.yitaob2b.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.activity.AllDistributionViewactivity;
import com.obveria.yitaob2b.activity.CaptureActivity;
import com.obveria.yitaob2b.activity.LoginActivity;
import com.obveria.yitaob2b.activity.OneGoodsActivity;
import com.obveria.yitaob2b.activity.WebViewActivity;
import com.obveria.yitaob2b.activity.YyWebViewactivity;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseFragment;

public class SendFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Instance kept by getInstance and cleared in onDestroy so a destroyed fragment isn't handed
	 * out again.
	 */
	private static SendFragment sendFragment = null;
	private Context context;

	private RelativeLayout send_friend;
	private RelativeLayout send_forum;
	private RelativeLayout send_code;
	private RelativeLayout send_distribution;

	private RelativeLayout send_gold;
	private RelativeLayout send_shake;
	private RelativeLayout send_turntable;
	/**
	 * One listener shared by every row while the user is logged out.
	 */
	private TostClickLis tostLis=new TostClickLis();
	private String oneurl="http://www.mall-portal.example/phone_web/yy_psy/yp_psy";
	/**
	 * Base address of the turntable page; onClick adds the user id as a query parameter.
	 */
	private String zhuan = "http://www.mall-portal.example/action/ac_zhuan/game_url";
	/**
	 * Builds the instance on first use, checking for null again inside the lock so concurrent
	 * callers get the same object.
	 */
	public static SendFragment getInstance() {
		if (sendFragment == null) {
			synchronized (SendFragment.class) {
				if (sendFragment == null) {
					sendFragment = new SendFragment();
				}
			}
		}
		return sendFragment;
	}

	// 页面随界面销毁时放开单例，不再留住旧界面
	@Override
	public void onDestroy() {
		super.onDestroy();
		sendFragment = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send, null);
		context = getActivity();
		initView(view);
		initInfo(view);
		initLis(view);
		return view;

	}

	@Override
	public void onClick(View v) {
		// This intent is reused by the distribution, shake and turntable cases; the code and gold
		// cases build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.send_friend:
			// The friend and forum rows only show a coming-soon toast.
			ToastUtil.Show(context, "该功能即将上线");
			break;
		case R.id.send_forum:
			ToastUtil.Show(context, "该功能即将上线");
			break;
		case R.id.send_code:
			Intent gocodesearch = new Intent(getActivity(),
					CaptureActivity.class);
			startActivity(gocodesearch);
			break;
		case R.id.send_distribution:
			intent.setClass(getActivity(),
					AllDistributionViewactivity.class);
			context.startActivity(intent);
			break;
		case R.id.send_gold:
			Intent i = new Intent();
			// 赋值给Intent类的对象i，跳转到OnegoodsActivity
			i.setClass(getActivity(), OneGoodsActivity.class);
			context.startActivity(i);
			break;
		case R.id.send_shake:
			intent.setClass(getActivity(),
					YyWebViewactivity.class);
			context.startActivity(intent);
			break;
		case R.id.send_turntable:
			intent.setClass(getActivity(), WebViewActivity.class);
			// The page address is the base plus "?u_id=" and the stored user id, with the page
			// title passed as a second extra.
			intent.putExtra("URL", zhuan+ "?u_id="+ ShopApplication.UserPF.readUserId());
			intent.putExtra("WEB_TITLE",
					"大转盘");
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * 初始化布局视图
	 * 
	 * @param view
	 */
	@Override
	protected void initView(View view) {
		// 初始化布局视图
		send_friend = (RelativeLayout) view.findViewById(R.id.send_friend);
		send_forum = (RelativeLayout) view.findViewById(R.id.send_forum);
		send_code = (RelativeLayout) view.findViewById(R.id.send_code);
		send_distribution = (RelativeLayout) view
				.findViewById(R.id.send_distribution);
		send_gold = (RelativeLayout) view.findViewById(R.id.send_gold);
		send_shake = (RelativeLayout) view.findViewById(R.id.send_shake);
		send_turntable = (RelativeLayout) view
				.findViewById(R.id.send_turntable);
	}

	/**
	 * 初始化初始化布局数据
	 * 
	 * @param view
	 */
	@Override
	protected void initInfo(View view) {
		// 初始化初始化布局数据
		setHeadName(view, R.string.send);
		
		// These two rows are hidden, although onResume still gives them listeners.
		send_forum.setVisibility(View.GONE);
		send_distribution.setVisibility(View.GONE);
	}

	/**
	 * 初始化布局监听事件
	 * 
	 */
	@Override
	protected void initLis(View view) {
		
		
	};
	@Override
	public void onResume() {
		super.onResume();
		// Login state is read again on every resume, so the rows switch between real actions and
		// the login prompt without rebuilding the view.
		if(ShopApplication.UserPF.readIsLogin()){
			send_friend.setOnClickListener(this);
			send_forum.setOnClickListener(this);
			send_code.setOnClickListener(this);
			send_distribution.setOnClickListener(this);
			send_gold.setOnClickListener(this);
			send_shake.setOnClickListener(this);
			send_turntable.setOnClickListener(this);
		}else{
		
			send_friend.setOnClickListener(tostLis);
			send_forum.setOnClickListener(tostLis);
			send_code.setOnClickListener(tostLis);
			send_distribution.setOnClickListener(tostLis);
			send_gold.setOnClickListener(tostLis);
			send_shake.setOnClickListener(tostLis);
			send_turntable.setOnClickListener(tostLis);
		}
	}
		public class TostClickLis implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				// Opens the login screen and shows a toast asking the user to log in first,
				// whichever row was tapped.
				Intent intentLogin = new Intent(context, LoginActivity.class);
				startActivity(intentLogin);
				ToastUtil.Show(context, "请登录后操作");
				
			}
			
		}
}
