/*
 * One row of "my messages". It has only setters, and toString joins the text and the time with a
 * newline so the row shows them on two lines.
 */
package com.obveria.yitaob2b.entity;

/**
 * 我的消息的一行: 内容和时间各占一行
 */
public class MessageEntity {
    private String msg_desc;
    private String add_time;

    public void setMsg_desc(String msg_desc) {
        this.msg_desc = msg_desc;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    @Override
    public String toString() {
        // A field that was never set prints as "null".
        return msg_desc + "\n" + add_time;
    }
}
