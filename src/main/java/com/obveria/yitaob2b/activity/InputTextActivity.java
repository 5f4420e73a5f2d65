/*
 * Editor screen that shows the "title" extra as its heading and the "text" extra as starting
 * content, with a live "length/300" counter. The save header action returns the current text under
 * "text" with RESULT_OK and closes the screen. The fields temp, editStart and editEnd carry state
 * from onTextChanged to afterTextChanged.
 */
package com.obveria.yitaob2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.base.BaseActivity;

/**
 * 修改文字
 * 
 * 
 */
public class InputTextActivity extends BaseActivity {
	/** 输入框 */
	private EditText input_text_editext;

	private int editStart;

	private int editEnd;

	private CharSequence temp;
	/** 字符显示 */
	private TextView input_size_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_text);

		this.bindExit();
		this.setHeadName(this.getIntent().getStringExtra("title"));

		this.input_text_editext = (EditText) findViewById(R.id.input_text_editext);
		this.input_size_textview = (TextView) findViewById(R.id.input_size_textview);
		this.input_text_editext.setText(this.getIntent().getStringExtra("text"));
		// The count uses the String length in chars; for example, 12 chars shows "12/300".
		this.input_size_textview.setText(input_text_editext.getText().toString().length() + "/" + 300);
		// 打开软键盘
		SystemUtils.showSoftInput(input_text_editext, this);
		// Leaving any other way sets no result, so the caller gets the default RESULT_CANCELED.
		this.setHeadTextClickR(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("text", input_text_editext.getText().toString());
				InputTextActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		input_text_editext.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Saved here so afterTextChanged can check the full new text against the limit.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = input_text_editext.getSelectionStart();
				editEnd = input_text_editext.getSelectionEnd();
				if (temp.length() > 300) {
					ToastUtil.Show(InputTextActivity.this, "你输入的字数已经超过了限制！");
					// Deletes from one char before the selection start to the selection end, which
					// is the single char before the cursor when nothing is selected. The text is
					// then set again and the cursor moved back.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					input_text_editext.setText(s);
					input_text_editext.setSelection(tempSelection);

				}
				// Refreshed after every change, including the trimmed case above.
				input_size_textview.setText(input_text_editext.getText().toString().length() + "/" + 300);
			}
		});

	}
}
