/*
 * Submits feedback text and lists the user's earlier feedback below it. initList fetches the list
 * on start and again after each accepted submission, refilling agreeList in place. The submit
 * button is disabled while a submission is in flight and enabled again on either outcome.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.AgreeAdapter;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.AgreeEntity;
import com.obveria.yitaob2b.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：上面提交，下面是我的反馈列表
 */
public class AgreeBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Activity reference used inside the anonymous handlers for toasts.
     */
    private Context context = this;

    private EditText agree_text_edittext;// 反馈内容
    private Button agree_submit_btn;// 提交
    private ListView agree_listview;// 反馈列表

    private AgreeAdapter adapter;
    private List<AgreeEntity> agreeList = new ArrayList<AgreeEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_back);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        agree_text_edittext = (EditText) findViewById(R.id.agree_text_edittext);
        agree_submit_btn = (Button) findViewById(R.id.agree_submit_btn);
        agree_listview = (ListView) findViewById(R.id.agree_listview);
    }

    private void initInfo() {
        bindExit();
        setHeadName("意见反馈");
        // 适配器直接用 agreeList，刷新时改这个列表
        adapter = new AgreeAdapter(context, agreeList);
        agree_listview.setAdapter(adapter);
        initList();
    }

    private void initLis() {
        agree_submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.agree_submit_btn:
            if (ValidateUtil.inNotNull(agree_text_edittext, "反馈内容")) {
                addAgree();
            }
            break;
        default:
            break;
        }
    }

    private void addAgree() {
        // Disabled before sending so a second tap cannot post the same text again; both handler
        // paths enable it again.
        agree_submit_btn.setEnabled(false);
        // The text is read once here, so later edits do not change what is sent.
        AppAction.getInstance().addAgree(context, agree_text_edittext.getText().toString(), new HttpResponseHandler() {

            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                ToastUtil.Show(context, baseJson.getMessage());
                // Cleared only on success, so text that failed to send stays for another try.
                agree_text_edittext.setText("");
                agree_submit_btn.setEnabled(true);
                // 提交后刷新列表
                initList();
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtil.Show(context, e);
                agree_submit_btn.setEnabled(true);
            }
        });
    }

    /**
     * 我的反馈列表
     */
    private void initList() {
        // There is no failure override here, so a failed list load only logs and leaves the old
        // rows.
        AppAction.getInstance().getAgrreList(context, new HttpResponseHandler() {

            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // Parsed before clearing, so an exception here leaves the current rows in place.
                List<AgreeEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), AgreeEntity.class);
                // Changes the adapter's own list; assigning a new list to agreeList would detach
                // it from the adapter.
                agreeList.clear();
                agreeList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
