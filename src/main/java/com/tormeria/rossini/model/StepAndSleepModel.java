/*
 * Holds one reading of steps, calories and sleep for a device, with macAddress and timeInMillis
 * among its fields. As a LitePalSupport subclass, its private fields are the columns LitePal
 * stores, and Serializable lets it pass through Java serialization. Beyond plain accessors, only
 * toString adds behaviour.
 */
package com.tormeria.rossini.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.litepal.crud.LitePalSupport;

public class StepAndSleepModel extends LitePalSupport implements Serializable {
    private String macAddress;
    private long timeInMillis;
    private int stepCount;//步数
    private int calory;
    private long shallow_sleep_time;
    private long deep_sleep_time;
    /**
     * Kept as its own field: nothing here derives it from shallow_sleep_time and deep_sleep_time,
     * so callers set it themselves.
     */
    private long sleep_time;
    private int wakeup_times;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public long getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(long sleep_time) {
        this.sleep_time = sleep_time;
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

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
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

    @Override
    public String toString() {
        // A new SimpleDateFormat is built on each call, so the formatter is never shared. It uses
        // the default time zone, so the printed time depends on the device setting; a timeInMillis
        // of 0 prints as 1970-01-01 00:00:00 only in UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "StepAndSleepModel{" +
                "macAddress='" + macAddress + '\'' +
                ", timeInMillis=" + simpleDateFormat.format(timeInMillis) +
                ", stepCount=" + stepCount +
                ", calory=" + calory +
                ", shallow_sleep_time=" + shallow_sleep_time +
                ", deep_sleep_time=" + deep_sleep_time +
                ", sleep_time=" + sleep_time +
                ", wakeup_times=" + wakeup_times +
                '}';
    }
}
