/*
 * Holds one page of the run history, with a status, a count and the run entries. Only the nested
 * entry type is Serializable, so one run can be put into an Intent or Bundle and sent to another
 * screen. The page itself cannot be sent that way.
 */
package com.tormeria.rossini.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the run history; bool 1 ok, 3 no data, 0 not logged in.
 */
public class RunDataBean {
    /**
     * The class comment gives three status values; code reading data should check this first,
     * because other statuses may come with no runs.
     */
    private int bool;
    /**
     * A count sent with the page; it can differ from data.size(), so callers do not treat the two
     * as the same.
     */
    private int count;
    /**
     * May be null, for example when the status is not 1, so callers check it before looping over
     * it.
     */
    private List<DataBean> data;

    public int getBool() {
        return bool;
    }

    public void setBool(int bool) {
        this.bool = bool;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RunDataBean{" +
                "bool=" + bool +
                ", count=" + count +
                ", data=" + data +
                '}';
    }

    /**
     * All fields are Strings, even distance, duration, calorie and speed, so each has to be parsed
     * before any sums or averages.
     */
    public static class DataBean implements Serializable {
        /**
         * A String here, while RunRecord keeps its id as an int, so moving between the two needs a
         * conversion.
         */
        private String id;
        private String distance;
        private String date;
        private String duration;
        private String calorie;
        /**
         * startpoint and endpoint are text as the server stores them; this class does not parse
         * them into coordinates.
         */
        private String startpoint;
        private String endpoint;
        /**
         * The whole track is one string. Turning it into points is left to the code that draws the
         * run.
         */
        private String pathline;
        /**
         * Average speed is a String that the server computes; it is not worked out from distance
         * and duration here.
         */
        private String averagespeed;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getCalorie() {
            return calorie;
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public String getStartpoint() {
            return startpoint;
        }

        public void setStartpoint(String startpoint) {
            this.startpoint = startpoint;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getPathline() {
            return pathline;
        }

        public void setPathline(String pathline) {
            this.pathline = pathline;
        }

        public String getAveragespeed() {
            return averagespeed;
        }

        public void setAveragespeed(String averagespeed) {
            this.averagespeed = averagespeed;
        }

        @Override
        public String toString() {
            // Prints every field, including the whole pathline, so logging a long run prints the
            // full track text.
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", distance='" + distance + '\'' +
                    ", date='" + date + '\'' +
                    ", duration='" + duration + '\'' +
                    ", calorie='" + calorie + '\'' +
                    ", startpoint='" + startpoint + '\'' +
                    ", endpoint='" + endpoint + '\'' +
                    ", pathline='" + pathline + '\'' +
                    ", averagespeed='" + averagespeed + '\'' +
                    '}';
        }
    }
}
