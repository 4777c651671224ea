/*
 * Holds one heart-rate reading as a LitePal row: band address, time stamp and beats value.
 */
package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One heart-rate reading of a device, stored by LitePal.
 */
public class DBHrBean extends LitePalSupport {
    /**
     * Keeps readings of different bands apart in the shared table.
     */
    private String macAddress;
    /**
     * A time stamp kept as a long, so readings can be sorted or filtered by range in a query.
     */
    private long timeInMillis;
    private int heartRate;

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

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        return "DBHrBean{" +
                "macAddress='" + macAddress + '\'' +
                ", timeInMillis=" + timeInMillis +
                ", heartRate=" + heartRate +
                '}';
    }
}
