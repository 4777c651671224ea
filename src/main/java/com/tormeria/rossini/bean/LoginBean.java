/*
 * Holds the login answer: status, message and session id.
 */
package com.tormeria.rossini.bean;

/**
 * Answer of logging in; PHPSESSID is the session id.
 */
public class LoginBean {
    private int bool;
    private String msg;
    /**
     * The name is all capitals; if Gson fills this bean by field name, renaming it would leave it
     * null.
     */
    private String PHPSESSID;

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

    /**
     * The getter keeps the field's capitals too, so callers must spell it the same way.
     */
    public String getPHPSESSID() {
        return PHPSESSID;
    }

    public void setPHPSESSID(String PHPSESSID) {
        this.PHPSESSID = PHPSESSID;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "bool=" + bool +
                ", msg='" + msg + '\'' +
                ", PHPSESSID='" + PHPSESSID + '\'' +
                '}';
    }
}
