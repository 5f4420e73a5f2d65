package com.obveria.yitaob2b.entity;

/**
 * 我的消息: 内容和时间
 */
public class MessageEntity {
    private String msg_desc;
    private String add_time;

    public String getMsg_desc() {
        return msg_desc;
    }

    public void setMsg_desc(String msg_desc) {
        this.msg_desc = msg_desc;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
