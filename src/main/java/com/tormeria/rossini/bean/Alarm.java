/*
 * An alarm's time, mode, switch, repeat days and band address, stored as one LitePal row with
 * getters and setters.
 */
package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One band alarm of one device, stored by LitePal. repeat is an 8-digit binary day mask.
 */
public class Alarm extends LitePalSupport {
    private int hour;
    private int minute;
    private int mode;
    private int control;
    private String repeat;
    /**
     * Keeps each band's alarms apart, so a query by this address returns just that band's alarms.
     */
    private String macAddress;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Returns the row id LitePal gives the alarm when it is saved, cast to int, so this id can be
     * used to find the same row again.
     */
    public int getId() {
        return (int) getBaseObjId();
    }

    @Override
    public String toString() {
        // Shows the id next to the fields, so two alarms that match field by field can still be
        // told apart in logs.
        return "Alarm{" +
                "id=" + getId() +
                ", hour=" + hour +
                ", minute=" + minute +
                ", mode=" + mode +
                ", control=" + control +
                ", repeat='" + repeat + '\'' +
                ", macAddress='" + macAddress + '\'' +
                '}';
    }
}
