/*
 * Holds one abnormal reading as a LitePal row: band address, time stamp, kind of reading and its
 * value.
 */
package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One abnormal reading of a device, stored by LitePal.
 */
public class ExceptionModel extends LitePalSupport {
    private String macAddress;
    private long timeInMillis;
    /**
     * Says which kind of reading this was; what each number means is not defined here.
     */
    private int type;
    /**
     * The reading itself, kept as an int like the heart rates in the other tables.
     */
    private int value;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ExceptionModel{" +
                "macAddress='" + macAddress + '\'' +
                ", timeInMillis=" + timeInMillis +
                ", type=" + type +
                ", value=" + value +
                '}';
    }
}
