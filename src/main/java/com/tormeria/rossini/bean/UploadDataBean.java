/*
 * Holds the server's reply to one reading upload as a plain object whose fields are filled through
 * the setters.
 */
package com.tormeria.rossini.bean;

/**
 * Answer of a reading upload; bool 1 or 3 means accepted.
 */
public class UploadDataBean {
    /**
     * A status code that callers compare against the accepted values; msg carries the server's
     * text alongside it.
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
        return "UploadDataBean{" +
                "bool=" + bool +
                ", msg='" + msg + '\'' +
                '}';
    }
}
