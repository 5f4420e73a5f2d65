/*
 * Lets the user place a group-buy order for one item passed in through Intent extras, choosing a
 * delivery address, a displayed delivery time and an optional note. The address comes from values
 * stored in ShopApplication.UserPF, or from a default-address request when any of those is empty.
 * It is read again after the address list activity returns. Submitting sends address_id, the user
 * id, the note, goods id, name and quantity through insertGroupOrder and closes the screen on
 * success, while an empty address_id only shows a toast. The activity registers itself with
 * AppManager in onCreate and is removed in onDestroy.
 */
package com.obveria.yitaob2b.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.AppManager;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.widget.PRogDialog;

import java.util.Calendar;

public class GroupPurchaseActivity extends BaseActivity implements View.OnClickListener{
	private ImageView product_pic_imageview;
	private TextView product_name_textview;
	private TextView product_price_textview;
	private TextView product_time_textview;
	private TextView product_num_textview;//团购数量
	private TextView address_text;
	private TextView name;//收货姓名
	private TextView add;
	private TextView phone;//收货电话
	private LinearLayout time;
	private TextView time_sel;
	private LinearLayout beizhu_linearlayout;
	private EditText beizhu_write_edittext;//留言
	private Button submit_button;
	/**
	 * Captured once when the activity is built; onTimeSet's parameters shadow these names, so
	 * every picker opens at this time rather than at the last pick.
	 */
	private int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);		//时
	private int minute = Calendar.getInstance().get(Calendar.MINUTE);
	private LinearLayout address;
	private static final int ADD_ADDRESS_REQUEST_CODE = 0x15;
	/**
	 * Code used when opening AddressListActivity; onActivityResult accepts it and
	 * ADD_ADDRESS_REQUEST_CODE alike.
	 */
	private static final int request_code = 0x14;
	/**
	 * All are read from Intent extras in onCreate and kept as strings, including the price,
	 * quantity and goods id.
	 */
	private String group_pic, group_name, group_time, group_price, group_num, goods_id;

	private Context context = this;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the AppManager stack it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);//将此activity加入栈管理
		setContentView(R.layout.group_purchase);
		group_pic = getIntent().getStringExtra("group_pic");
		group_name = getIntent().getStringExtra("group_name");
		group_time = getIntent().getStringExtra("group_time");
		group_price = getIntent().getStringExtra("group_price");
		group_num = getIntent().getStringExtra("group_num");
		// The extras are read before initLis, which shows them in the product views.
		goods_id = getIntent().getStringExtra("goods_id");
		
		initView();//初始化视图

		initInfo();//初始化内容

		initLis();//显示商品信息
	}
	
	//初始化视图
	private void initView() {
		bindExit();
		setHeadName("团购下单");
		product_pic_imageview = (ImageView) findViewById(R.id.product_pic_imageview);
		product_name_textview = (TextView) findViewById(R.id.product_name_textview);
		product_price_textview = (TextView) findViewById(R.id.product_price_textview);
		product_time_textview = (TextView) findViewById(R.id.product_time_textview);
		product_num_textview = (TextView) findViewById(R.id.product_num_textview);
		address_text = (TextView) findViewById(R.id.address_text);
		name = (TextView) findViewById(R.id.name);
		add = (TextView) findViewById(R.id.add);
		phone = (TextView) findViewById(R.id.phone);
		time = (LinearLayout) findViewById(R.id.time);
		time_sel = (TextView) findViewById(R.id.time_sel);
		beizhu_linearlayout = (LinearLayout) findViewById(R.id.beizhu_linearlayout);
		beizhu_write_edittext = (EditText) findViewById(R.id.beizhu_write_edittext);
		submit_button = (Button) findViewById(R.id.submit_button);
		address = (LinearLayout) findViewById(R.id.address);
		
		//点击
		time.setOnClickListener(this);
		beizhu_linearlayout.setOnClickListener(this);
		address.setOnClickListener(this);
		submit_button.setOnClickListener(this);
		
	}
	
	//初始化内容
	private String address_id;
	/**
	 * Set true when the default-address request in initInfo succeeds and false when it fails.
	 */
	private boolean hasDefautlAddress;//是否拥有默认收货地址
	private void initInfo() {
		address_id = ShopApplication.UserPF.readAddressId();
		String addresssel = ShopApplication.UserPF.readAddressSel();
		String addressname = ShopApplication.UserPF.readAddressName();
		String addressphone = ShopApplication.UserPF.readAddressPhone();
		// If any stored value is missing, for example an empty phone, the address is fetched from
		// the server instead of showing partial stored values.
		if(addresssel == null || addresssel.equals("") || addressname == null 
				|| addressname.equals("") || addressphone == null || addressphone.equals("")
				|| address_id.equals("")){
			// The dialog is dismissed in onResponesefinish of the request below.
			PRogDialog.showProgressDialog(this, "加载中");
			AppAction.getInstance().getDefaultAddress(this, new HttpResponseHandler(){

				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					// The server's address id replaces the stored one, so a later submit uses it.
					address_id = FastJsonUtils.getStr(baseJson.getObj(), "addr_id");
					String address = FastJsonUtils.getStr(baseJson.getObj(), "address");
					String name1 = FastJsonUtils.getStr(baseJson.getObj(), "consignee");
					String phone1 = FastJsonUtils.getStr(baseJson.getObj(), "phone_tel");
					address_text.setText(address);
					name.setText(name1);
					phone.setText(phone1);
					add.setVisibility(View.VISIBLE);
					hasDefautlAddress = true;
				}
				
				@Override
				public void onResponeseFail(Throwable reason, String e) {
					super.onResponeseFail(reason, e);
					hasDefautlAddress =false;
					// On failure the address line becomes an add-address prompt and the extra
					// label is hidden.
					address_text.setText("添加默认收货地址");
					add.setVisibility(View.INVISIBLE);
				}
				
				@Override
				public void onResponesefinish() {
					PRogDialog.ProgressDialogDismiss();
					super.onResponesefinish();
				}
			});
		}else{
			address_text.setText(addresssel);
			name.setText(addressname);
			phone.setText(addressphone);
			add.setVisibility(View.VISIBLE);
		}
	}
	
	//显示商品信息
	private void initLis() {
		ImageLoader.getInstance().displayImage(group_pic, product_pic_imageview);
		product_name_textview.setText(group_name);
		product_price_textview.setText(group_price);
		product_time_textview.setText(group_time);
		// A group_num of "3" shows as ×3.
		product_num_textview.setText("×" + group_num);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.address:
			Intent intentAddAddress = new Intent(this, AddressListActivity.class);
			// The chosen address is picked up in onActivityResult under request_code.
			startActivityForResult(intentAddAddress, request_code);
			break;
		case R.id.time://快递时间
			final TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				
				/** 快递时间选择器 */
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					 String hour = hourOfDay + "";
					 String min = minute + "";
					 // Hours and minutes are zero-padded to two digits, so 9 and 5 show as 09:05.
					 if(hourOfDay<10){
						 hour = "0" + hourOfDay;
					 }
					 if(minute<10){
						 min = "0" + minute;
					 }
					 time_sel.setText(hour + ":" + min);
				}
			}, hourOfDay, minute, true);//true是24小时制，false是12小时制
			timePickerDialog.setTitle("选择送货时间");
			timePickerDialog.show();
			break;
		case R.id.beizhu_linearlayout:
			// Swaps the tap target for the note box and focuses it so the user can type at once.
			beizhu_write_edittext.setVisibility(View.VISIBLE);
			beizhu_linearlayout.setVisibility(View.GONE);
			beizhu_write_edittext.requestFocus();
			break;
		case R.id.submit_button:
			// remark stays "" when the box is empty, which includes the case where it was never
			// opened.
			String remark = "";
			if(!beizhu_write_edittext.getText().toString().equals("")){
				remark = beizhu_write_edittext.getText().toString();
			}
			
			// This reply arrives asynchronously, so the empty check below still sees the
			// address_id held at click time. The default only fills an empty address id; a chosen
			// address stays for later submits.
			AppAction.getInstance().getDefaultAddress(this, new HttpResponseHandler(){
				/** 获取默认地址(用于提交信息) */
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					if (address_id.equals("")) {
						address_id = FastJsonUtils.getStr(baseJson.getObj(), "addr_id");
					}
				}
			});
			
			// Logs the submitted fields to standard output before sending.
			System.out.println("用户id：" + Integer.valueOf(ShopApplication.UserPF.readUserId()));
			System.out.println("备注：" + remark);
			System.out.println("商品id：" + Integer.valueOf(goods_id));
			System.out.println("商品名：" + group_name);
			System.out.println("商品数量：" + Integer.valueOf(group_num));
			
			// The check uses address_id as it stands at the click, set by initInfo,
			// onActivityResult or an earlier default-address reply.
			if(address_id.equals("")){
				ToastUtils.show(context, "请添加收货地址");//水吐司
			}else{
				PRogDialog.showProgressDialog(this, "加载中...");//菊花
				// Only the success path is overridden; the dialog shown above is dismissed in
				// onResponesefinish.
				AppAction.getInstance().insertGroupOrder(context, address_id, ShopApplication.UserPF.readUserId(),
						remark, goods_id, group_name, group_num, new HttpResponseHandler(){
					@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							System.out.println(baseJson.getMessage());
							Toast.makeText(GroupPurchaseActivity.this, baseJson.getMessage(), Toast.LENGTH_SHORT).show();
							// A successful order shows the server message and closes this screen.
							finish();
						}
						
						@Override
						public void onResponesefinish() {
							PRogDialog.ProgressDialogDismiss();
							super.onResponesefinish();
						}});
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return with either request code updates the address.
		if (RESULT_OK == resultCode && (request_code == requestCode || ADD_ADDRESS_REQUEST_CODE == requestCode)){
			// Reads the stored address values again and applies the same empty checks as initInfo.
			address_id = ShopApplication.UserPF.readAddressId();
			String addresssel = ShopApplication.UserPF.readAddressSel();
			String addressname = ShopApplication.UserPF.readAddressName();
			String addressphone = ShopApplication.UserPF.readAddressPhone();
			if(addresssel == null || addresssel.equals("") || addressname == null 
					|| addressname.equals("") || addressphone == null || addressphone.equals("")
					|| address_id.equals("")){
				// Unlike initInfo, this fetch shows no progress dialog.
				AppAction.getInstance().getDefaultAddress(this, new HttpResponseHandler(){

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						address_id = FastJsonUtils.getStr(baseJson.getObj(), "addr_id");
						String address = FastJsonUtils.getStr(baseJson.getObj(), "address");
						String name1 = FastJsonUtils.getStr(baseJson.getObj(), "consignee");
						String phone1 = FastJsonUtils.getStr(baseJson.getObj(), "phone_tel");
						address_text.setText(address);
						name.setText(name1);
						phone.setText(phone1);
						add.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						hasDefautlAddress =false;
						address_text.setText("添加默认收货地址");
						add.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
					}
				});
			}else{
				address_text.setText(addresssel);
				name.setText(addressname);
				phone.setText(addressphone);
				add.setVisibility(View.VISIBLE);
				// Only this branch sets hasDefautlAddress true; a successful server fetch above
				// leaves it as it was.
				hasDefautlAddress = true;
			}
		}
	}
}
