/*
 * Holds one ECG result as a LitePal row: band address, time stamp, heart rate and how long the
 * measurement lasted.
 */
package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One ECG measurement summary of a device, stored by LitePal.
 */
public class EcgBean extends LitePalSupport {
    private String macAddress;
    /**
     * The time stamp of the record; it is kept separate from measureTime.
     */
    private long timeInMillis;
    private int heartRate;
    /**
     * A length of time kept apart from the time stamp; its unit is not set here.
     */
    private long measureTime;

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

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    @Override
    public String toString() {
        return "EcgBean{" +
                "macAddress='" + macAddress + '\'' +
                ", timeInMillis=" + timeInMillis +
                ", heartRate=" + heartRate +
                ", measureTime=" + measureTime +
                '}';
    }
}
