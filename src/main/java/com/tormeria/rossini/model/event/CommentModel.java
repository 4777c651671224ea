/*
 * Holds a success flag and a message, which stay false and null until their setters are called.
 * toString prints both for logging.
 */
package com.tormeria.rossini.model.event;

/**
 * Answer of a friend request.
 */
public class CommentModel {
    private boolean bool;
    private String msg;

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

    @Override
    public String toString() {
        return "CommentModel{" +
                "bool=" + bool +
                ", msg='" + msg + '\'' +
                '}';
    }
}
