/*
 * Holds the parsed answer of a friend search: a success flag, a message and the matching users. It
 * reuses MyFriendModbel.DataBean, so search results and the friend list share one element type.
 */
package com.tormeria.rossini.model;

import java.util.List;

/**
 * Answer of a friend search.
 */
public class FridenListModel {
    private boolean bool;
    private String msg;
    /**
     * Null until setData is called, so check it before iterating.
     */
    private List<MyFriendModbel.DataBean> data;

    public boolean isBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MyFriendModbel.DataBean> getData() {
        return data;
    }

    public void setData(List<MyFriendModbel.DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FridenListModel{" +
                "bool=" + bool +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
