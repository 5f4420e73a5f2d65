package com.obveria.yitaob2b.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.TextListAdapter;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.entity.MessageEntity;

/**
 * 我的消息: 分页列出登录用户的消息 (my_message), 每行为消息内容和时间
 */
public class MessageListActivity extends PagedListActivity<MessageEntity> {

    public MessageListActivity() {
        super("title", MessageEntity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadName("我的消息");
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new TextListAdapter<MessageEntity>(context, rows) {
            @Override
            protected String getText(MessageEntity item) {
                return item.getMsg_desc() + "\n" + item.getAdd_time();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // 内容和时间各占一行
                ((TextView) view.findViewById(R.id.item_text_name)).setSingleLine(false);
                return view;
            }
        };
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        AppAction.getInstance().postMessage(context, page, ShopApplication.UserPF.readUserId(), lis);
    }
}
