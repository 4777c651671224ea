/*
 * A LitePal entity. Extending LitePalSupport gives each instance the library's save and delete
 * calls, and LitePal maps its private fields to table columns. The fields are reached only through
 * plain getters and setters, with no checks or derived values.
 */
package com.tormeria.rossini.model;

import org.litepal.crud.LitePalSupport;

/**
 * One health record of a device at one time point, stored by LitePal.
 */
public class DBModel extends LitePalSupport {
    /**
     * Ties the record to one device. Nothing here checks its form or that it is non-null.
     */
    private String macAddress;
    private long timeInMillis;
    private int stepCount;
    private int tiredValue;
    private int tiredType;
    /**
     * Plain ints like tiredType, with no range check here; their meaning comes from whoever sets
     * them.
     */
    private int type;
    private int bloodOxygen;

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

    public int getTiredValue() {
        return tiredValue;
    }

    public void setTiredValue(int tiredValue) {
        this.tiredValue = tiredValue;
    }

    public int getTiredType() {
        return tiredType;
    }

    public void setTiredType(int tiredType) {
        this.tiredType = tiredType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    /**
     * Prints every field for logging. macAddress is wrapped in quotes, so a null address prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "DBModel{" +
                "macAddress='" + macAddress + '\'' +
                ", timeInMillis=" + timeInMillis +
                ", stepCount=" + stepCount +
                ", tiredValue=" + tiredValue +
                ", tiredType=" + tiredType +
                ", type=" + type +
                ", bloodOxygen=" + bloodOxygen +
                '}';
    }
}
