/*
 * Holds the status and message the server sends back when a comment is posted.
 */
package com.tormeria.rossini.bean;

/**
 * Answer of posting a comment.
 */
public class CommentBean {
    /**
     * The server's status code; the values it can take are not defined here.
     */
    private int bool;
    private String msg;

    public int getBool() {
        return bool;
    }

    public void setBool(int bool) {
        this.bool = bool;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CommentBean{" +
                "bool=" + bool +
                ", msg='" + msg + '\'' +
                '}';
    }
}
