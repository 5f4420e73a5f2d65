/*
 * Confirm-exchange screen for a points gift passed as the "gift" extra. It shows the gift's name,
 * its unit price in points, a quantity starting at 1 and a total of price × quantity. The plus and
 * reduce buttons change the quantity while keeping the total within the user's point balance from
 * ShopApplication.UserPF. Submitting checks an 11-character phone and a name, then posts the order
 * through AppAction.postMallorder. On success it stores the returned point balance and closes both
 * this screen and IntegralDetailActivity. initView must run before initInfo and before any click,
 * because it reads the balance and finds the views.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.AppManager;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.IntegeralShopEntity;
import com.obveria.yitaob2b.utils.ValidateUtil;
import com.obveria.yitaob2b.widget.PRogDialog;

/**
 *   确认兑换页面
 */
public class IntegeralConvertActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout convert_btn;
	private EditText name_edit, phone_edit;

	private TextView convert_name, convert_price, convert_total_price,
			convert_num_edit,integral_convert_number;
	private ImageButton convert_plus, convert_reduce;

	private Context context = this;

	/**
	 * Read from the intent in onCreate before initInfo uses it; its price must be an integer
	 * string because it is parsed with Integer.valueOf.
	 */
	private IntegeralShopEntity.GiftCenterSonEntity giftCenterSonEntity;

	/**
	 * The user's point balance, parsed once in initView and used as the upper bound for the plus
	 * button.
	 */
	private int point_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_convert);
		this.giftCenterSonEntity = (IntegeralShopEntity.GiftCenterSonEntity) getIntent()
				.getSerializableExtra("gift");
		this.initView();
		this.setLis();
		this.initInfo();

	}

	private void initView() {
		this.bindExit();
		this.setHeadName("确认兑换");
		this.convert_name = (TextView) findViewById(R.id.convert_name);
		this.convert_price = (TextView) findViewById(R.id.convert_price);
		this.convert_total_price = (TextView) findViewById(R.id.convert_total_price);
		this.convert_plus = (ImageButton) findViewById(R.id.convert_plus);
		this.convert_reduce = (ImageButton) findViewById(R.id.convert_reduce);
		this.convert_num_edit = (TextView) findViewById(R.id.convert_num_edit);
		this.name_edit = (EditText) findViewById(R.id.name_edit);
		this.phone_edit = (EditText) findViewById(R.id.phone_edit);
		this.convert_btn = (LinearLayout) findViewById(R.id.convert_btn);
		// Integer.parseInt throws NumberFormatException unless the stored balance is an integer
		// string.
		this.point_all=Integer.parseInt(ShopApplication.UserPF.readUserPayPoint());	
		this.integral_convert_number=(TextView) findViewById(R.id.integral_convert_number);
		this.integral_convert_number.setText(ShopApplication.UserPF.readUserPayPoint());
	}

	private void setLis() {
		this.convert_plus.setOnClickListener(this);
		this.convert_reduce.setOnClickListener(this);
		this.convert_btn.setOnClickListener(this);
	}

	private void initInfo() {
		this.convert_name.setText(giftCenterSonEntity.getIntegral_name());
		this.convert_price.setText(giftCenterSonEntity.getIntegral_price()
				+ "积分");
		this.convert_num_edit.setText("1");
		// Computed from the "1" set just above; for example, price "200" shows "200积分".
		this.convert_total_price.setText(Integer.valueOf(giftCenterSonEntity
				.getIntegral_price())
				* Integer.valueOf(convert_num_edit.getText().toString()) + "积分");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.convert_plus:
			int num_plus = Integer.valueOf(convert_num_edit.getText()
					.toString());
			// point_total is the cost at quantity + 1. Example: price 200 and balance 500. At
			// quantity 1 it is 400, so quantity becomes 2 and the total shows 400. At quantity 2
			// it is 600, so quantity stays 2 and the toast appears.
			int point_total=Integer.valueOf(giftCenterSonEntity.getIntegral_price())
					* (Integer.valueOf(convert_num_edit.getText().toString()) + 1);
			if(point_total<=point_all){
				convert_num_edit.setText("" + (++num_plus));
			}			
			if(point_total<=point_all){
			convert_total_price.setText(point_total+ "积分");
			}else{
				ToastUtil.Show(context, "已大于您的积分上限!");
			}
			break;
		case R.id.convert_reduce:
			int num_reduce = Integer.valueOf(convert_num_edit.getText()
					.toString());
			// The quantity never goes below 1; at 1 this button does nothing.
			if (num_reduce > 1) {
				convert_num_edit.setText("" + (--num_reduce));
				convert_total_price
						.setText(Integer.valueOf(giftCenterSonEntity
								.getIntegral_price())
								* Integer.valueOf(convert_num_edit.getText()
										.toString()) + "积分");
			}
			break;

		case R.id.convert_btn:
			// Only the length is checked, so any 11-character input passes.
			if(phone_edit.getText().toString().length()!=11){
				ToastUtil.Show(IntegeralConvertActivity.this, "请输入正确的手机号");				
				break;
			}
			// The order is posted only when ValidateUtil.inNotNull returns true for the name
			// field.
			if (ValidateUtil.inNotNull(name_edit,"姓名")) {
				PRogDialog.showProgressDialog(context, "提交兑换中......");
				// The total is sent as the label minus its last two chars, so "400积分" becomes
				// "400"; the quantity is sent as displayed.
				AppAction.getInstance().postMallorder(
						context,
						ShopApplication.UserPF.readUserId(),
						giftCenterSonEntity.getIntegral_id(),
						convert_num_edit.getText().toString(),
						name_edit.getText().toString(),
						phone_edit.getText().toString(),
						// 去掉末尾的“积分”二字
						convert_total_price
								.getText()
								.toString()
								.substring(
										0,
										convert_total_price.getText()
												.toString().length() - 2),
						new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// The new balance comes from the "integral" field of the response;
								// point_all is not updated, since the screen closes right after.
								ShopApplication.UserPF.saveUserPayPoint(FastJsonUtils.getStr(baseJson.getObj(), "integral"));
								ToastUtil.Show(context,
										baseJson.getMessage());
								// Also closes the gift detail screen through AppManager, so the
								// user does not return to it.
								AppManager.getAppManager().finishActivity(IntegralDetailActivity.class);
								finish();								
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								ToastUtil.Show(context, e);
							}

							@Override
							public void onResponesefinish() {
								// The progress dialog opened before the request is dismissed here,
								// not in the success or failure callbacks.
								PRogDialog.ProgressDialogDismiss();
							}
						});
			}

			break;
		}

	}
}
