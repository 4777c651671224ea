/*
 * Holds one fatigue reading for the fatigue screens. It is Serializable so it can be passed
 * between screens, and it compares by value.
 */
package com.tormeria.rossini.bean;

import java.io.Serializable;

/**
 * One fatigue reading shown in the fatigue list and result screen.
 */
public class FatigueBean implements Serializable {
    private long timeInMillis;
    private int tiredValue;
    private int tiredType;
    private int type;
    private String date;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Two beans are equal only if all five fields match. date is compared safely when null, so two
     * beans with null dates can still be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FatigueBean that = (FatigueBean) o;
        return timeInMillis == that.timeInMillis
                && tiredValue == that.tiredValue
                && tiredType == that.tiredType
                && type == that.type
                && (date == null ? that.date == null : date.equals(that.date));
    }

    @Override
    public int hashCode() {
        // Folds the long's high half into its low half, the same way Long.hashCode does. For
        // example, 0x100000002 gives 1 ^ 2 = 3.
        int result = (int) (timeInMillis ^ (timeInMillis >>> 32));
        // Each field is mixed in with the factor 31, using the same fields as equals, so equal
        // beans always get equal hashes in sets and maps.
        result = 31 * result + tiredValue;
        result = 31 * result + tiredType;
        result = 31 * result + type;
        // A null date adds 0, which matches equals treating two null dates as equal.
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FatigueBean{" +
                "timeInMillis=" + timeInMillis +
                ", tiredValue=" + tiredValue +
                ", tiredType=" + tiredType +
                ", type=" + type +
                ", date='" + date + '\'' +
                '}';
    }
}
