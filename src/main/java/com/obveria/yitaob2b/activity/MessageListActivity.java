/*
 * Paged list of the logged-in user's messages, requested by user id and shown as one text row per
 * entry through a plain ArrayAdapter.
 */
package com.obveria.yitaob2b.activity;

import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.entity.MessageEntity;

/**
 * 我的消息: 分页列出登录用户的消息 (my_message), 每行为消息内容和时间
 */
public class MessageListActivity extends PagedListActivity<MessageEntity> {

    public MessageListActivity() {
        // 标题是固定的, 不取自 extra
        super(null, MessageEntity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        // This runs after super.initView, so the fixed title replaces whatever the null title key
        // produced.
        setHeadName("我的消息");
    }

    @Override
    protected BaseAdapter newAdapter() {
        // simple_list_item_1 shows each MessageEntity's toString(), so the row text depends on
        // that method.
        return new ArrayAdapter<MessageEntity>(context, android.R.layout.simple_list_item_1, rows);
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        AppAction.getInstance().postMessage(context, page, ShopApplication.UserPF.readUserId(), lis);
    }
}
