/*
 * One feedback entry: its text, the time it was added, and the is_return flag. Each field is a
 * String, read and written only through its getter and setter, with no checks or conversion.
 */
package com.obveria.yitaob2b.entity;

/**
 * 意见反馈
 */
public class AgreeEntity {
    private String feed_desc;
    private String add_time;
    private String is_return;

    public String getFeed_desc() {
        return feed_desc;
    }

    public void setFeed_desc(String feed_desc) {
        this.feed_desc = feed_desc;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_return() {
        return is_return;
    }

    public void setIs_return(String is_return) {
        this.is_return = is_return;
    }
}
