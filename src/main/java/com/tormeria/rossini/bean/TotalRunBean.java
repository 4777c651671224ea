package com.tormeria.rossini.bean;

/**
 * Answer of the total run distance; data holds the metres as text.
 */
public class TotalRunBean {
    private int bool;
    private Object data;

    public int getBool() {
        return bool;
    }

    public void setBool(int bool) {
        this.bool = bool;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TotalRunBean{" +
                "bool=" + bool +
                ", data=" + data +
                '}';
    }
}
