package com.obveria.yitaob2b.activity;

/**
 * 我的消息
 */
public class MessageListActivity extends PlainActivity {

    public MessageListActivity() {
        super("我的消息");
    }
}
