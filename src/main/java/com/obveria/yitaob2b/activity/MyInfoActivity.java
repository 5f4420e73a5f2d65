/*
 * Lets the user view and edit their profile. Avatar, nickname and sex are read from the stored
 * user preferences and first shown read-only. Tapping the header edit button unlocks the nickname
 * field, the sex picker and the save button. Saving sends nickname and sex to the server and, only
 * on success, writes them back to the preferences and closes the screen. Avatar changes go through
 * the base picture activity's camera or album flow with cropping on; the resulting path arrives in
 * resultPhotoPath, which uploads the file and stores the returned image URL.
 */
package com.obveria.yitaob2b.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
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
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.app.UserPF;
import com.obveria.yitaob2b.base.BasePictureActivity;
import com.obveria.yitaob2b.utils.ValidateUtil;
import com.obveria.yitaob2b.widget.PRogDialog;

public class MyInfoActivity extends BasePictureActivity implements View.OnClickListener {

	private Context context = this;

	private RelativeLayout info_pic_layout;// 个人头像
	private RoundImageView info_user_pic;
	private EditText info_name_editext;// 昵称
	private TextView info_sex_textview;// 性别
	private LinearLayout info_sure_btn;// 保存

	/**
	 * Holds "1" or "0" as read from preferences and as sent to the server; the sex dialog also
	 * uses it as the checked index, so index 0 means female and 1 means male.
	 */
	private String usrSexStr;// 1-男 0-女

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		info_pic_layout = (RelativeLayout) findViewById(R.id.info_pic_layout);
		info_user_pic = (RoundImageView) findViewById(R.id.info_user_pic);

		info_name_editext = (EditText) findViewById(R.id.info_name_editext);
		info_sure_btn = (LinearLayout) findViewById(R.id.info_sure_btn);

		info_sex_textview = (TextView) findViewById(R.id.info_sex_textview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.my_info_title_sel);
		setHeadBtnClick(R.drawable.head_edit_btn, MyInfoActivity.this);

		// 头像 info_user_pic
		String url = ShopApplication.UserPF.readUserImg();
		// No image is loaded when no avatar URL is stored, so the layout's own image stays.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, info_user_pic, ImageLoaderUtil.getPoints());
		}
		usrSexStr = ShopApplication.UserPF.readUserSex();
		// Any stored value other than "1" is shown as female.
		if (usrSexStr.equals("1")) {
			info_sex_textview.setText("男");
		} else {
			info_sex_textview.setText("女");
		}

		info_name_editext.setText(ShopApplication.UserPF.readUserNickName());

		// The screen starts read-only; the header edit button is the only way into edit mode.
		setNoEdit();

		// 将光标定位在尾部---start
		CharSequence text = info_name_editext.getText();
		// Moves the cursor past the nickname, so typing continues at the end once editing is
		// enabled.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		// 将光标定位在尾部---end
	}

	private void initLis() {
		info_sex_textview.setOnClickListener(this);
		// setOnClickListener makes the view clickable, so clickability is switched off again here
		// to keep sex locked until edit mode.
		info_sex_textview.setClickable(false);
		info_pic_layout.setOnClickListener(this);
		info_sure_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the edit button and enables the editable controls; nothing here switches back to
		// read-only, since a successful save closes the screen.
		case R.id.window_head_right_image_one:// 编辑
			setHeadName(R.string.my_info_title_update);
			v.setVisibility(View.GONE);
			info_name_editext.setEnabled(true);
			info_sure_btn.setVisibility(View.VISIBLE);
			info_sex_textview.setClickable(true);
			break;
		case R.id.info_pic_layout:// 头像
			new AlertDialog.Builder(this).setTitle("图片").setItems(new String[] { "拍照", "相册" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped item's position: 0 starts the camera and 1 the
							// album, with info_user_pic passed along as the view to update.
							if (which == 0)
								startCamera(info_user_pic);
							else if (which == 1)
								startAlbum(info_user_pic);
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();

			break;
		case R.id.info_sex_textview:// 性别
			new AlertDialog.Builder(this)
					.setTitle("性别")
					.setSingleChoiceItems(new String[] { "女", "男" }, Integer.parseInt(usrSexStr),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {// 女
										usrSexStr = "0";
										info_sex_textview.setText("女");
									} else if (which == 1) {// 男
										usrSexStr = "1";
										info_sex_textview.setText("男");
									}
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();

			break;
		case R.id.info_sure_btn:// 保存

			// 昵称
			if (ValidateUtil.inNotNull(info_name_editext, "昵称")) {
				editUsdrInfo();
				info_sure_btn.setEnabled(false);
			}
			break;

		default:
			break;
		}

	}

	private void setNoEdit() {
		setHeadName(R.string.my_info_title_sel);
		info_sure_btn.setVisibility(View.GONE);
		findViewById(R.id.window_head_right_image_one).setVisibility(View.VISIBLE);

		info_name_editext.setEnabled(false);
		info_sex_textview.setClickable(false);
	}

	private void editUsdrInfo() {
		// Captured as final so the success callback stores exactly the nickname that was sent,
		// even if the field changes in the meantime.
		final String userNickName = info_name_editext.getText().toString();

		AppAction.getInstance().updateUserInfo(context, userNickName, usrSexStr, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// 更新本地缓存
				UserPF p = ShopApplication.UserPF;
				p.saveUserNickName(userNickName);
				p.saveUserSex(usrSexStr);

				ToastUtil.Show(context, baseJson.getMessage());
				MyInfoActivity.this.finish();
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				ToastUtil.Show(context, e);
				info_sure_btn.setEnabled(true);
			}

			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
			}

		});

	}

	@Override
	protected Crop getCrop() {
		// Turns cropping on for the picked or captured image.
		return new Crop().setCrop(true);
	}

	@Override
	protected void resultPhotoPath(final ImageView view, final String photoPath) {
		// The progress dialog is dismissed in onResponesefinish rather than in the success or
		// failure branch.
		PRogDialog.showProgressDialog(context, "头像上传中......");
		AppAction.getInstance().uploadHeadImg(context, photoPath, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

				// The response's user_pic field holds the new avatar URL, which replaces the
				// stored one so the next load of this screen uses it.
				String imgUrl = FastJsonUtils.getStr(baseJson.getObj().trim(), "user_pic");
				ShopApplication.UserPF.saveUserImg(imgUrl);

				// The view shows the local file directly instead of downloading the image just
				// uploaded, and its tag records that file's path.
				view.setTag(photoPath);
				view.setImageBitmap(BitmapFactory.decodeFile(photoPath));
				ToastUtil.Show(context, baseJson.getMessage());
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				ToastUtil.Show(context, e);
			}

			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
				PRogDialog.ProgressDialogDismiss();
			}

		});

	}
}
