/*
 * Holds one ECG recording as a LitePal row, with the list of samples packed into a single text
 * column. setEcgData joins the values with commas and getEcgData splits them back, so a list read
 * back equals the list that was stored.
 */
package com.tormeria.rossini.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * One ECG recording of a device, stored by LitePal. The samples are kept as comma-separated text.
 */
public class EcgBean2 extends LitePalSupport implements Serializable {
    private String macAddress;
    private long timeMillis;
    private long measureTime;
    /**
     * The samples are stored as text, so the whole recording fits into one column of the table.
     */
    private String ecgData;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    /**
     * Builds a new list each time it is called, so changing the returned list does not change the
     * stored data.
     */
    public List<Integer> getEcgData() {
        List<Integer> list = new ArrayList<>();
        // Both null and "" give an empty list; with no check, "" would reach parseInt and throw.
        if (ecgData == null || ecgData.isEmpty()) {
            return list;
        }
        // Each piece is trimmed before parsing, so "12, -3,40" gives [12, -3, 40]. A piece that is
        // not a number throws NumberFormatException.
        for (String s : ecgData.split(",")) {
            list.add(Integer.parseInt(s.trim()));
        }
        return list;
    }

    /**
     * A null or empty list is stored as "", which getEcgData reads back as an empty list.
     */
    public void setEcgData(List<Integer> data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // A comma goes before every value but the first, so [1, 2, 3] is stored as
                // "1,2,3", with no comma at either end.
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(data.get(i));
            }
        }
        this.ecgData = sb.toString();
    }

    @Override
    public String toString() {
        return "EcgBean2{" +
                "macAddress='" + macAddress + '\'' +
                ", timeMillis=" + timeMillis +
                ", measureTime=" + measureTime +
                ", ecgData='" + ecgData + '\'' +
                '}';
    }
}
