/*
 * A LitePal row that copies one reading: steps, heart rate, blood pressure, sleep, wakeups,
 * calories, oxygen and tiredness, together with the band's MAC address and the reading time. Each
 * field maps to a column of the same name and is read and written through plain getters and
 * setters. getId exposes the row key LitePal assigns, so a stored row can be addressed again after
 * it is queried.
 */
package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A reading whose upload failed, kept by LitePal until it is resent.
 */
public class UploadFailedBean extends LitePalSupport {
    /**
     * Identifies which band produced the reading; it is kept as text exactly as it was set.
     */
    private String macAddress;
    /**
     * The reading's timestamp; it is a long so that millisecond values, which overflow an int,
     * fit.
     */
    private long timeInMillis;
    private int stepCount;
    private int heartRate;
    /**
     * LitePal names columns after fields, so the underscored names are also the column names, and
     * renaming a field changes its column.
     */
    private int bloodPressure_high;
    private int bloodPressure_low;
    /**
     * Sleep durations are longs, while the other measurements are ints.
     */
    private long shallow_sleep_time;
    private long deep_sleep_time;
    private int wakeup_times;
    private int calory;
    private int bloodOxygen;
    private int tiredValue;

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

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBloodPressure_high() {
        return bloodPressure_high;
    }

    public void setBloodPressure_high(int bloodPressure_high) {
        this.bloodPressure_high = bloodPressure_high;
    }

    public int getBloodPressure_low() {
        return bloodPressure_low;
    }

    public void setBloodPressure_low(int bloodPressure_low) {
        this.bloodPressure_low = bloodPressure_low;
    }

    public long getShallow_sleep_time() {
        return shallow_sleep_time;
    }

    public void setShallow_sleep_time(long shallow_sleep_time) {
        this.shallow_sleep_time = shallow_sleep_time;
    }

    public long getDeep_sleep_time() {
        return deep_sleep_time;
    }

    public void setDeep_sleep_time(long deep_sleep_time) {
        this.deep_sleep_time = deep_sleep_time;
    }

    public int getWakeup_times() {
        return wakeup_times;
    }

    public void setWakeup_times(int wakeup_times) {
        this.wakeup_times = wakeup_times;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getTiredValue() {
        return tiredValue;
    }

    public void setTiredValue(int tiredValue) {
        this.tiredValue = tiredValue;
    }

    /**
     * Returns LitePal's baseObjId, which is assigned when the row is saved or loaded; an object
     * that has never been saved has no real key yet.
     */
    public long getId() {
        return getBaseObjId();
    }

    /**
     * Lists every column value except the row id.
     */
    @Override
    public String toString() {
        return "UploadFailedBean{" +
                "macAddress='" + macAddress + '\'' +
                ", timeInMillis=" + timeInMillis +
                ", stepCount=" + stepCount +
                ", heartRate=" + heartRate +
                ", bloodPressure_high=" + bloodPressure_high +
                ", bloodPressure_low=" + bloodPressure_low +
                ", shallow_sleep_time=" + shallow_sleep_time +
                ", deep_sleep_time=" + deep_sleep_time +
                ", wakeup_times=" + wakeup_times +
                ", calory=" + calory +
                ", bloodOxygen=" + bloodOxygen +
                ", tiredValue=" + tiredValue +
                '}';
    }
}
