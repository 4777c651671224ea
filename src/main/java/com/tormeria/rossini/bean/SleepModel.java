package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One sleep segment of a device, stored by LitePal.
 */
public class SleepModel extends LitePalSupport {
    private String macAddress;
    private long timeInMillis;
    private int sleepType;
    private int duration;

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

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "SleepModel{" +
                "macAddress='" + macAddress + '\'' +
                ", timeInMillis=" + timeInMillis +
                ", sleepType=" + sleepType +
                ", duration=" + duration +
                '}';
    }
}
