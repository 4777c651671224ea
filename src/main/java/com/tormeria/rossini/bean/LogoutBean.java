/*
 * Holds the status and message the server sends back when the user logs out.
 */
package com.tormeria.rossini.bean;

/**
 * Answer of logging out.
 */
public class LogoutBean {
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
        return "LogoutBean{" +
                "bool=" + bool +
                ", msg='" + msg + '\'' +
                '}';
    }
}
